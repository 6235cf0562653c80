/*
 * Displays a list of Offering items, one row per offering showing only its name. List storage and
 * getItem come from AppointmentBaseRecyclerviewAdapter, so this class only inflates
 * row_item_offering for each holder and fills in the name when a row is bound.
 */
package com.rentador.appointments.appointmentDetail

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import client.appointment.models.Offering

import com.rentador.appointments.AppointmentBaseRecyclerviewAdapter
import com.rentador.appointments.R

class OfferingRecyclerAdapter(var objects: ArrayList<Offering>? = ArrayList()) :
    AppointmentBaseRecyclerviewAdapter<Offering, OfferingRecyclerAdapter.OfferingViewHolder>(objects) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_item_offering, parent, false)
        return OfferingViewHolder(view)
    }

    override fun onBindViewHolder(holder: OfferingViewHolder, position: Int) {
        holder.bindwith(getItem(position))
    }

    /**
     * Defined as an extension on the holder inside the adapter, so it is only callable here. It
     * looks up the name view on every bind, and a null item sets null text, which leaves the row
     * blank.
     */
    fun OfferingViewHolder.bindwith(item: Offering?) {
        itemView.findViewById<TextView>(R.id.offering_name).text = item?.name
    }

    class OfferingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
