/*
 * Renders the AppointmentTimeLineUIModel entries of a TimeLineUIModel list as RecyclerView rows
 * through the AdapterDelegates library. The delegate claims an item in isForViewType, inflates the
 * appointment row in onCreateViewHolder, and passes the item to the holder's bindItem. bindItem
 * rewrites the row's views on each bind, so a recycled row does not show text from an earlier
 * appointment.
 */
package com.lanridor.caretaker.timeline

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.hannesdorfmann.adapterdelegates3.AdapterDelegate
import com.lanridor.caretaker.R
import com.lanridor.caretaker.utils.DateHelper

class AppointmentDelegate : AdapterDelegate<TimeLineUIModel>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val appointmentRow = LayoutInflater.from(parent.context)
                .inflate(R.layout.timeline_appointment_row, parent, false)
        return AppointmentViewHolder(appointmentRow)
    }

    override fun isForViewType(items: TimeLineUIModel, position: Int): Boolean {
        return items is AppointmentTimeLineUIModel
    }

    override fun onBindViewHolder(items: TimeLineUIModel, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        (holder as AppointmentViewHolder).bindItem(items as AppointmentTimeLineUIModel)
    }

    class AppointmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Captured once when the row is created, before any bind, so the layout's heading text can
         * be restored after a no-service bind has replaced it.
         */
        private val defaultServiceHeading: CharSequence = itemView.findViewById<TextView>(R.id.services_appointment_heading).text

        fun bindItem(item: AppointmentTimeLineUIModel){
            itemView?.let {
                // When no stamp is needed, only the img_dateDot layout is hidden; the month and
                // day texts are left unset.
                if(item.isDateStampRequired) {
                    it.findViewById<TextView>(R.id.row_action_item_time_month).text = DateHelper.getMonthShort(item.time)
                    it.findViewById<TextView>(R.id.txt_action_item_time_day).text = DateHelper.getDay(item.time)
                    it.findViewById<ConstraintLayout>(R.id.img_dateDot).visibility = View.VISIBLE
                } else {
                    it.findViewById<ConstraintLayout>(R.id.img_dateDot).visibility = View.GONE
                }
                it.findViewById<TextView>(R.id.addedby_name).text =  it.context.getString(R.string.text_added_by_value, item.addedBy)
                it.findViewById<TextView>(R.id.added_by_time).text = DateHelper.getTime(item.time)
                it.findViewById<TextView>(R.id.row_appointment_status).text = item.status
                // statusIcon is asserted non-null, so a model without an icon resource throws
                // here.
                it.findViewById<ImageView>(R.id.row_appointment_status_icon).setImageResource(item.statusIcon!!)
                it.findViewById<TextView>(R.id.row_appointment_attender).text = item.attendeeName
                // With services, the summary text is set; without, the heading reads "no service"
                // instead. Each branch resets the other view so a recycled row shows no earlier text.
                item.services?.let{ services ->
                    it.findViewById<TextView>(R.id.services_appointment_heading).text = defaultServiceHeading
                    it.findViewById<TextView>(R.id.row_appointment_service_summary).text = services
                } ?: run{
                    it.findViewById<TextView>(R.id.row_appointment_service_summary).text = ""
                    it.findViewById<TextView>(R.id.services_appointment_heading).text = itemView.context.getString(R.string.no_service)
                }
            }
        }
    }
}
