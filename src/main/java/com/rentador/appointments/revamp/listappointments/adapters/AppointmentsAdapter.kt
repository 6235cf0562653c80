/*
 * RecyclerView adapter for appointment cards, where each view holder wraps a view inflated from
 * item_appointment_card.
 */
package com.rentador.appointments.revamp.listappointments.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rentador.appointments.R

class AppointmentsAdapter : RecyclerView.Adapter<AppointmentsAdapter.AppointmentViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, position: Int)
            : AppointmentViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself; parent is still
        // passed so the layout params from the XML are applied.
        val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_appointment_card,
                        parent, false)
        return AppointmentViewHolder(view)
    }

    override fun getItemCount(): Int {
        TODO("not implemented")
    }

    override fun onBindViewHolder(holder: AppointmentViewHolder, position: Int) {
        TODO("not implemented")
    }

    class AppointmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
