/*
 * Displays appointment rows in a RecyclerView and forwards taps to callbacks supplied by the
 * caller. onCreateViewHolder inflates a row into a holder that looks up its views once.
 * onBindViewHolder takes the item from the base adapter and fills the holder through the bindwith
 * extension. Both callbacks are var properties read when a tap happens, so reassigning one changes
 * how later taps are handled.
 */
package com.lanridor.caretaker.appointments

import android.annotation.SuppressLint
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.rentador.appointments.AppointmentBaseRecyclerviewAdapter
import com.lanridor.caretaker.R

class AppointmentRecyclerViewAdapter(private val isChatEnabled: Boolean, objects: ArrayList<AppointmentUIModel>? = arrayListOf(),
                                     var onCardClicked: (appointmentId: String, chatSessionId: String?, patientId: String) -> Unit,
                                     var onChatIconCliked: (chatSessionId: String?, patientId: String) -> Unit)
    : AppointmentBaseRecyclerviewAdapter<AppointmentUIModel, AppointmentRecyclerViewAdapter.AppointmentViewHolder>(objects) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppointmentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_appointments, parent, false)
        return AppointmentViewHolder(view)
    }

    override fun onBindViewHolder(holder: AppointmentViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindwith(item)
    }

    @SuppressLint("StringFormatMatches")
    fun AppointmentViewHolder.bindwith(item: AppointmentUIModel) {
        attendeeName.text = item.attendeeName
        time.text = item.appointmentTime
        services.text = item.offeringText
        statusIcon.setImageResource(item.statusDrawable)
        this.statusText.text = item.status
        val header = item.date
        dateHeader.text = header.date
        monthHeader.text = header.month
        dayHeader.text = header.day
        // The chat icon appears only when chat is enabled and the status text equals the localized
        // approved string, so status must carry that exact displayed text.
        if (item.status == itemView.context.getString(R.string.approved_appointment) && isChatEnabled) {
            chatIcon.visibility = View.VISIBLE
        } else {
            chatIcon.visibility = View.GONE
        }

        // Listeners are set again on each bind so a recycled holder reports its current item; a
        // null patientId throws when the card or icon is tapped, not when the row is bound.
        cardView.setOnClickListener {
            onCardClicked.invoke(item.id, item.chatSessionId, item.patientId!!)
        }
        chatIcon.setOnClickListener {
            onChatIconCliked.invoke(item.chatSessionId, item.patientId!!)
        }

    }

    class AppointmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes a missing view fail when the holder is built rather than at bind time.
         */
        val services = itemView.findViewById<TextView>(R.id.services_summary)!!
        val attendeeName = itemView.findViewById<TextView>(R.id.appointment_attendee_name)!!
        val time = itemView.findViewById<TextView>(R.id.appointment_time)!!
        val dateHeader = itemView.findViewById<TextView>(R.id.date_appointment_header)!!
        val monthHeader = itemView.findViewById<TextView>(R.id.month_appointment_header)!!
        val dayHeader = itemView.findViewById<TextView>(R.id.day_appointment_header)!!
        val statusIcon = itemView.findViewById<AppCompatImageView>(R.id.appointment_status_icon)!!
        val statusText = itemView.findViewById<TextView>(R.id.appointment_status_row)
        val chatIcon = itemView.findViewById<AppCompatImageView>(R.id.img_appointment_chat)
        val cardView = itemView.findViewById<CardView>(R.id.cardView)
    }


}
