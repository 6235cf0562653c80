/*
 * Shows a list of services, each row with a name, an optional description and a checkbox. Tapping
 * the row or the checkbox does not change anything locally. Instead it reports the requested
 * selection and the row's position through the constructor callback. The row's checked state
 * always comes from the model, and items are fetched with the base class's getItem.
 */
package com.rentador.appointments.requestAppointment.categoryServiceList

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import com.rentador.appointments.AppointmentBaseRecyclerviewAdapter
import com.rentador.appointments.R
import com.rentador.appointments.requestAppointment.model.ServiceUIModel

/**
 * The callback receives the opposite of the bound isSelected and the row's adapter position at
 * click time.
 */
class ServiceAdapter(
        objects: ArrayList<ServiceUIModel>? = arrayListOf(),
        private val function: (Boolean, Int) -> Unit
) : AppointmentBaseRecyclerviewAdapter<ServiceUIModel, ServiceAdapter.ServiceViewHolder>(objects) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.appointment_row_service, parent, false)
        return ServiceViewHolder(view)
    }

    override fun onBindViewHolder(holder: ServiceViewHolder, position: Int) = bindWith(holder, getItem(position))

    fun bindWith(holder: ServiceViewHolder, service: ServiceUIModel) {
        holder.servicename.text = service.name
        // Description is only set and shown when non-null; otherwise it is hidden.
        if (service.description != null) {
            holder.serviceDescription.text = service.description
            holder.serviceDescription.visibility = View.VISIBLE
        } else {
            holder.serviceDescription.visibility = View.GONE
        }

        // The position is read when the click happens rather than captured at bind, so it stays
        // correct after rows move. Clicks on a row with NO_POSITION, such as one being removed,
        // are dropped.
        holder.itemView.setOnClickListener {
            if (holder.adapterPosition != RecyclerView.NO_POSITION)
                function.invoke(!service.isSelected, holder.adapterPosition)
        }

        holder.isSelected.setOnClickListener {
            if (holder.adapterPosition != RecyclerView.NO_POSITION)
                function.invoke(!service.isSelected, holder.adapterPosition)
        }
        // This is set on every bind so that a recycled row never keeps the previous item's check.
        holder.isSelected.isChecked = service.isSelected
    }

    class ServiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val servicename: TextView = itemView.findViewById(R.id.row_service_name)
        val serviceDescription: TextView = itemView.findViewById(R.id.row_service_description)
        val isSelected: CheckBox = itemView.findViewById(R.id.check_service_row)
    }
}
