/*
 * Shows a list of prescriptions, each row holding the prescribed-by and prescribed-on text and a
 * nested list of its medicines. The first list goes straight into the base adapter. Later lists
 * pass through a conflated actor, which diffs the current items against the new list and then, on
 * the UI thread, swaps the items and dispatches the changes.
 */
package com.rentador.medicines.patientPRESCRIPTIONS

import android.support.v7.util.DiffUtil
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.rentador.medicines.R
import com.rentador.medicines.addEditMEDICINE.Prescription
import com.rentador.medicines.base_packages.MedicineBaseRecyclerviewAdapter

import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.channels.Channel
import kotlinx.coroutines.experimental.channels.SendChannel
import kotlinx.coroutines.experimental.channels.actor
import kotlinx.coroutines.experimental.launch

class PrescriptionRecyclerAdapterMedicine constructor(objects: MutableList<Prescription>? = ArrayList<Prescription>()) :
        MedicineBaseRecyclerviewAdapter<Prescription, PrescriptionRecyclerAdapterMedicine.PrescriptionViewHolder>(objects) {

    // Only the most recent pending list is kept; diffs run off the UI thread.
    private val updatePrescription: SendChannel<ArrayList<Prescription>> = actor<ArrayList<Prescription>>(capacity = Channel.CONFLATED) {
        // Lists are handled one at a time; a list sent while a diff is running replaces any list
        // still waiting, so only the newest is diffed next.
        for (list in channel) {
            updatePrescription(list)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrescriptionViewHolder {
        return PrescriptionViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.row_prescriptions, parent, false))
    }

    override fun onBindViewHolder(holder: PrescriptionViewHolder, position: Int) {
        val model: Prescription = getItem(position)
        // A new nested adapter is built on every bind. Rows with no medicines hide the inner list
        // rather than leaving a stale adapter visible.
        if (!model.medicineUIModels.isEmpty()) {
            val adapter: MedicinesNameAdapterMedicine =
                    MedicinesNameAdapterMedicine(model.medicineUIModels.toMutableList())
            holder.medicineUIModels.adapter = adapter
            holder.medicineUIModels.visibility = View.VISIBLE
        } else {
            holder.medicineUIModels.visibility = View.GONE
        }
        holder.prescribedOn.text = model.prescribed_on
        holder.prescribedBy.text = model.prescribed_by
    }

    class PrescriptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val prescribedBy: TextView = itemView.findViewById<TextView>(R.id.prescribed_by)
        val prescribedOn: TextView = itemView.findViewById<TextView>(R.id.prescribed_on)
        val medicineUIModels: RecyclerView = itemView.findViewById<RecyclerView>(R.id.medicine_in_prescriptions)


        /**
         * The inner list starts hidden, so a recycled row shows it only after onBindViewHolder
         * finds medicines.
         */
        init {
            medicineUIModels.layoutManager = LinearLayoutManager(itemView.context)
            medicineUIModels.visibility = View.GONE
        }
    }

    fun updateList(newList: ArrayList<Prescription>) {
        // With no current items there is nothing to diff against, so the first list is added
        // directly.
        if (items != null) updatePrescriptionList(newList)
        else addItems(false, newList)
    }

    /**
     * For this conflated channel, offer replaces any pending list instead of queueing it.
     */
    private fun updatePrescriptionList(list: ArrayList<Prescription>) = updatePrescription.offer(list)

    internal suspend fun updatePrescription(list: ArrayList<Prescription>) {
        // The true flag turns on move detection, so reordered prescriptions are animated as moves
        // rather than as removals plus inserts.
        val diffResult = DiffUtil.calculateDiff(DiffUtilPrescriptions(items!!, list), true)
        // Swapping the items and dispatching the diff happen together on the UI thread. join makes
        // the actor wait for this, so the next diff compares against the list that is actually
        // shown.
        launch(UI) {
            addItems(true, list)
            diffResult.dispatchUpdatesTo(this@PrescriptionRecyclerAdapterMedicine)
        }.join()
    }
}
