/*
 * Lists the services of one category in a RecyclerView. Each row has a name, an optional
 * description and a checkbox bound to the model's isSelected flag. Ticks are written straight into
 * the ServiceUIModel objects, and getSelectedServices later collects the flagged ones from the
 * services list.
 */
package com.rentador.appointments.revamp.requestappointment.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.rentador.appointments.AppointmentBaseRecyclerviewAdapter
import com.rentador.appointments.R
import com.rentador.appointments.revamp.requestappointment.models.ServiceUIModel

class ServicesAdapter(var services: ArrayList<ServiceUIModel> = ArrayList()) :
    AppointmentBaseRecyclerviewAdapter<ServiceUIModel, ServicesAdapter.ServiceViewHolder>(services) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_appointment_service, parent, false)
        return ServiceViewHolder(view)
    }

    override fun onBindViewHolder(holder: ServiceViewHolder, position: Int) {
        val item = getItem(position)
        bindWith(holder, item)
    }

    private fun bindWith(holder: ServiceViewHolder, service: ServiceUIModel) {
        holder.servicename.setText(service.serviceName)
        // The description text is written and made visible only when it is not null.
        holder.serviceDescription.setVisibility(View.GONE)
        service.description?.let {
            holder.serviceDescription.setText(it)
            holder.serviceDescription.setVisibility(View.VISIBLE)
        }
        holder.serviceSelected.setChecked(true)
        holder.serviceSelected.setChecked(service.isSelected)

        // A tap anywhere on the row is sent to the checkbox, so both ways of tapping use one
        // toggle.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                holder.serviceSelected.performClick()
            }
        })

        // The listeners are replaced on every bind, so a recycled holder acts on the service it
        // currently shows.
        holder.serviceSelected.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                // performClick has already toggled the box. Flipping the model and then setting
                // the box from it keeps the two equal; for example, false becomes true and the box
                // ends up checked.
                service.isSelected = !service.isSelected
                holder.serviceSelected.setChecked(service.isSelected)

            }
        })
    }

    class ServiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val servicename = itemView.findViewById<TextView>(R.id.txt_serviceName)
        val serviceDescription = itemView.findViewById<TextView>(R.id.txt_serviceDesc)
        val serviceSelected = itemView.findViewById<CheckBox>(R.id.ckBox_serviceSelected)
    }

    fun getSelectedServices(): ArrayList<ServiceUIModel> {
        val selectedServices = ArrayList<ServiceUIModel>()
        // Keeps list order and returns the same model objects, not copies. The result is an empty
        // list when nothing is ticked.
        services.forEach {
            if (it.isSelected) {
                selectedServices.add(it)
            }
        }
        return selectedServices
    }
}
