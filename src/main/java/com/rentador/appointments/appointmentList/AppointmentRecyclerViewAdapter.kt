/*
 * Displays appointment rows in a RecyclerView. onCreateViewHolder inflates the row layout and
 * caches its child views in AppointmentViewHolder. onBindViewHolder takes the model at a position
 * from the base adapter's getItem and passes it to bindwith, which copies each field into the
 * cached views. The constructor's list goes straight to the base adapter.
 */
package com.rentador.appointments.appointmentList

import android.annotation.SuppressLint
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.rentador.appointments.AppointmentBaseRecyclerviewAdapter
import com.rentador.appointments.R

class AppointmentRecyclerViewAdapter(objects: ArrayList<AppointmentUIModel>? = ArrayList()) :
        AppointmentBaseRecyclerviewAdapter<AppointmentUIModel, AppointmentRecyclerViewAdapter.AppointmentViewHolder>(objects) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppointmentViewHolder {
        // Inflates with attachToRoot false because the RecyclerView adds the row to its parent
        // itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_appointments, parent, false)
        return AppointmentViewHolder(view)
    }

    override fun onBindViewHolder(holder: AppointmentViewHolder, position: Int) {
        val item = getItem(position)
        bindwith(holder,item)
    }


    @SuppressLint("StringFormatMatches")
    fun bindwith(holder: AppointmentViewHolder, item: AppointmentUIModel){
        holder.attendeeName.text = item.attendeeName
        holder.time.text=item.appointmentTime
        holder.services.text=item.offeringText
        holder.statusIcon.setImageResource(item.statusDrawable)
        holder.statusText.text = item.status
        // The date, month and day labels all come from one Header object, so each row shows its
        // own date.
        val nextHeader = item.date
        holder.dateHeader.text =  nextHeader.date
        holder.monthHeader.text =  nextHeader.month
        holder.dayHeader.text =  nextHeader.day
    }


    /**
     * Looks up each child view once per holder, so rebinding a recycled row skips findViewById.
     */
    class AppointmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val services=itemView.findViewById<TextView>(R.id.services_summary)!!
        val attendeeName=itemView.findViewById<TextView>(R.id.appointment_attendee_name)!!
        val time = itemView.findViewById<TextView>(R.id.appointment_time)!!
        val dateHeader = itemView.findViewById<TextView>(R.id.date_appointment_header)!!
        val monthHeader  = itemView.findViewById<TextView>(R.id.month_appointment_header)!!
        val dayHeader  = itemView.findViewById<TextView>(R.id.day_appointment_header)!!
        val statusIcon = itemView.findViewById<AppCompatImageView>(R.id.appointment_status_icon)!!
        val statusText = itemView.findViewById<TextView>(R.id.appointment_status_row)
    }
}
