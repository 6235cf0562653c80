/*
 * Tells DiffUtil how two timeline lists differ. Rows are matched by id, and a matched row counts
 * as unchanged only when both rows have the same runtime class and are equal.
 */
package com.lanridor.caretaker.secondaryVital

import android.support.v7.util.DiffUtil
import com.lanridor.caretaker.timeline.TimeLineUIModel

/**
 * The constructor takes the new list first and the old list second.
 */
class TimeLineUIModelDiffCallback(private val newList: List<TimeLineUIModel>,
                                  private val oldList: ArrayList<TimeLineUIModel>) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size
    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = newList[newItemPosition].id == oldList[oldItemPosition].id


    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = newList[newItemPosition].javaClass == oldList[oldItemPosition].javaClass && newList[newItemPosition] == oldList[oldItemPosition]
}
