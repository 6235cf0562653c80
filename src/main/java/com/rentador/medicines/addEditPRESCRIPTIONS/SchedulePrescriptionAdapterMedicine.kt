/*
 * Lists the dosage schedules of one medicine, one line each, with a connector view on either side.
 * Three flags, all false by default, are read at bind time. isPrn or a missing time gives dosage
 * and unit only, isToday adds the time, and otherwise the schedule summary is shown.
 * isInCardAdapter caps the row count.
 */
package com.rentador.medicines.addEditPRESCRIPTIONS

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.rentador.medicines.R
import com.rentador.medicines.addEditMEDICINE.Schedules
import com.rentador.medicines.base_packages.MedicineBaseRecyclerviewAdapter

class SchedulePrescriptionAdapterMedicine(objects: MutableList<Schedules>? = ArrayList())
    : MedicineBaseRecyclerviewAdapter<Schedules, SchedulePrescriptionAdapterMedicine.MedicineScheduleViewHolder>(objects) {

    var isInCardAdapter = false
    var isToday = false
    var isPrn = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MedicineScheduleViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.med_card_schedule_item, parent, false)
        return MedicineScheduleViewHolder(itemView)
    }

    /* Inside a card at most two schedules are shown */
    override fun getItemCount(): Int {
        // Example: five schedules in a card give 2 rows, while one schedule gives 1.
        return when (isInCardAdapter) {
            true -> {
                if (super.getItemCount() <= 2) {
                    super.getItemCount()
                } else {
                    2
                }
            }
            else -> super.getItemCount()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MedicineScheduleViewHolder, position: Int) {
        val item = getItem(position)
        // Example: dosage 1, unit tablet and time 8:00 AM with isToday give "1 tablet at 8:00 AM".
        if (!isPrn && item.time != null && item.time != "") {
            if (isToday) {
                holder.schedule.text = item.dosage.toString() + " " + item.unit.toString() + " at " + item.time
            } else {
                holder.schedule.text = "" + item.schedule_summary
            }
        } else {
            holder.schedule.text = " " + item.dosage.toString() + " " + item.unit.toString()
        }

        /* Make First View INVISIBLE */
        if (position == 0) {
            holder.vw1.visibility = View.INVISIBLE
        } else {
            holder.vw1.visibility = View.VISIBLE
        }

        /* Make Last View INVISIBLE */
        if (position == (itemCount - 1)) {
            holder.vw2.visibility = View.INVISIBLE
        } else {
            holder.vw2.visibility = View.VISIBLE
        }
    }

    class MedicineScheduleViewHolder : RecyclerView.ViewHolder {

        val schedule: TextView = itemView.findViewById(R.id.txt_schedule)
        val vw1: View = itemView.findViewById(R.id.vw_1)
        val vw2: View = itemView.findViewById(R.id.vw_2)

        constructor(itemView: View) : super(itemView)

    }

}
