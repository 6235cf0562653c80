/*
 * Tells DiffUtil how an old and a new service list differ: rows are matched by id, and a matched
 * row counts as changed when any field differs, such as a toggled isSelected.
 */
package com.lanridor.caretaker.appointments.requestAppointment.categoryServiceList

import android.support.v7.util.DiffUtil

import com.lanridor.caretaker.appointments.requestAppointment.model.ServiceUIModel

/**
 * The new list comes first here, ahead of the old one, so callers must pass them in that order.
 */
class ServiceDiffCallback(private val newList: ArrayList<ServiceUIModel>,
                          private val oldList: ArrayList<ServiceUIModel>) : DiffUtil.Callback() {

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
