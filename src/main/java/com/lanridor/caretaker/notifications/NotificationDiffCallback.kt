/*
 * Tells DiffUtil how two notification lists differ. Rows count as the same item when their ids
 * match, and as unchanged when the whole objects are equal.
 */
package com.lanridor.caretaker.notifications

import android.support.v7.util.DiffUtil
import client.notification.models.Notifications

/**
 * The new list comes first and the old list second, so callers must pass them in this order.
 */
class NotificationDiffCallback( private val newList: List<Notifications>,
    private val oldList: List<Notifications>) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return newList[newItemPosition].id == oldList[oldItemPosition].id
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return newList[newItemPosition] == oldList[oldItemPosition]
    }

}
