package com.lanridor.caretaker.appointments.requestAppointment.categoryServiceList

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import com.rentador.appointments.AppointmentBaseRecyclerviewAdapter
import com.lanridor.caretaker.R
import com.lanridor.caretaker.appointments.requestAppointment.model.ServiceUIModel

/**
 * Rows never change their own selection; each tap reports the requested new state and the row
 * position through this callback, and the caller supplies the updated list.
 */
class ServiceAdapter(objects: ArrayList<ServiceUIModel>? = arrayListOf(),
                     private val function: (isSelected: Boolean, position: Int) -> Unit
                     ) : AppointmentBaseRecyclerviewAdapter<ServiceUIModel, ServiceAdapter.ServiceViewHolder>(objects) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.appointment_row_service, parent, false)
        return ServiceViewHolder(view)
    }

    override fun onBindViewHolder(holder: ServiceViewHolder, position: Int) {
        holder.bindWith(getItem(position))
    }

    fun ServiceViewHolder.bindWith(service: ServiceUIModel) {
        servicename.text = service.name

        // Recycled rows would keep an earlier row's description and visibility, so both are
        // reset here when the description is null.
        if(service.description != null){
            serviceDescription.text = service.description
            serviceDescription.visibility = View.VISIBLE
        } else {
            serviceDescription.text = null
            serviceDescription.visibility = View.GONE
        }

        itemView.setOnClickListener {
            // The current position is read at click time, so the callback still gets the right
            // index after rows move; it can be NO_POSITION during a pending layout.
            if (adapterPosition != RecyclerView.NO_POSITION)
                function(!service.isSelected, adapterPosition)
        }

        isSelected.setOnClickListener {
            if (adapterPosition != RecyclerView.NO_POSITION)
                function(!service.isSelected, adapterPosition)
        }

        // The box shows the model's state, so a tap changes nothing on screen until the caller
        // sends a new list.
        isSelected.isChecked = service.isSelected
    }

    class ServiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val servicename = itemView.findViewById<TextView>(R.id.row_service_name)
        val serviceDescription = itemView.findViewById<TextView>(R.id.row_service_description)
        val isSelected = itemView.findViewById<CheckBox>(R.id.check_service_row)
    }
}
