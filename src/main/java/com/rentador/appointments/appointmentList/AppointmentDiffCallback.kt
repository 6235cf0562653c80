/*
 * Tells DiffUtil how two AppointmentUIModel lists relate: rows are the same item when their ids
 * match, and a matched row is unchanged only when the whole models are equal by equals.
 */
package com.rentador.appointments.appointmentList

import android.support.v7.util.DiffUtil

/**
 * The new list comes before the old one. Passing them the other way round would turn the reported
 * inserts into removals and the removals into inserts.
 */
class AppointmentDiffCallback(private val newList: ArrayList<AppointmentUIModel>, private val oldList: ArrayList<AppointmentUIModel>) :
    DiffUtil.Callback() {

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
