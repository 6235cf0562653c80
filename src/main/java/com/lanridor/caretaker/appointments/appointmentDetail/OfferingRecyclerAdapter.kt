/*
 * Recycler adapter that shows offering names as text rows. It inflates one row layout per holder
 * and, on each bind, sets that row's text view to the string at the bound position. The list is
 * handed to the base adapter, which supplies getItem.
 */
package com.lanridor.caretaker.appointments.appointmentDetail

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rentador.appointments.AppointmentBaseRecyclerviewAdapter
import com.lanridor.caretaker.R

/**
 * The list may be null and defaults to an empty list.
 */
class OfferingRecyclerAdapter(var objects: ArrayList<String>? = ArrayList()) : AppointmentBaseRecyclerviewAdapter<String, OfferingRecyclerAdapter.ServiceViewHolder>(objects) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceViewHolder {
        return ServiceViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_item_offering, parent, false))
    }

    override fun onBindViewHolder(holder: ServiceViewHolder, position: Int) {
        holder.bindwith(getItem(position))
    }

    /**
     * The holder keeps no view references, so the text view is looked up again on every bind.
     */
    fun ServiceViewHolder.bindwith(item: String?) {
        // A null item becomes an empty string.
        itemView.findViewById<TextView>(R.id.offering_name).text = item ?: ""
    }

    class ServiceViewHolder(itemView: View):RecyclerView.ViewHolder(itemView)
}
