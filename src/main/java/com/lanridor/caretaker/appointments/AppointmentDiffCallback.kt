/*
 * Computes, for DiffUtil, how two appointment lists differ: rows match by id, and matched rows
 * count as unchanged only when the models are equal. The constructor takes the new list first,
 * then the old one.
 */
package com.lanridor.caretaker.appointments

import android.support.v7.util.DiffUtil

import java.util.ArrayList

class AppointmentDiffCallback(private val newList: ArrayList<AppointmentUIModel>, private val oldList: ArrayList<AppointmentUIModel>) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return newList[newItemPosition].id  == oldList[oldItemPosition].id
    }

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    /**
     * This is checked only for pairs that areItemsTheSame has already matched by id, so it decides
     * whether a row is redrawn.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return newList[newItemPosition] == oldList[oldItemPosition]
    }
}
