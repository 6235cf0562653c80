/*
 * Compares an old and a new service list for DiffUtil. Rows match by id, and a matched row is
 * unchanged only if the whole data class is equal. Note that the constructor takes the new list
 * first.
 */
package com.rentador.appointments.requestAppointment.categoryServiceList

import android.support.v7.util.DiffUtil

import com.rentador.appointments.requestAppointment.model.ServiceUIModel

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
