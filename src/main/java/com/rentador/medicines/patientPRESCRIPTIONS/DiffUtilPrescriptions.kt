/*
 * Supplies DiffUtil with the old and new prescription lists. Rows count as the same item when
 * their ids match. They count as unchanged only when the whole Prescription objects are equal.
 */
package com.rentador.medicines.patientPRESCRIPTIONS

import android.support.v7.util.DiffUtil

import com.rentador.medicines.addEditMEDICINE.Prescription

class DiffUtilPrescriptions(private val oldPrescription: List<Prescription>, private val newPrescription: List<Prescription>) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = oldPrescription[oldItemPosition].id == newPrescription[newItemPosition].id

    override fun getOldListSize(): Int = oldPrescription.size

    override fun getNewListSize(): Int = newPrescription.size

    /**
     * An id match with differing fields is reported as a change, not as a removal plus an
     * insertion.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = oldPrescription[oldItemPosition] == newPrescription[newItemPosition]

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? = super.getChangePayload(oldItemPosition, newItemPosition)

}
