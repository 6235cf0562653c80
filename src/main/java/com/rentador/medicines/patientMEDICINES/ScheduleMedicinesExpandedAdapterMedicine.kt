/*
 * Recycler adapter that shows each schedule as one line of text plus two connector views. The text
 * depends on isToday and on whether the schedule has a time. The first row hides vw1 and the last
 * row hides vw2. Setting isInCardAdapter caps the list at two rows, and that capped count also
 * decides which row is last.
 */
package com.rentador.medicines.patientMEDICINES

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.rentador.medicines.R
import com.rentador.medicines.addEditMEDICINE.Schedules
import com.rentador.medicines.base_packages.MedicineBaseRecyclerviewAdapter
import com.rentador.medicines.helpers.DateHelper
import com.rentador.medicines.helpers.TimeOfDayEnum

class ScheduleMedicinesExpandedAdapterMedicine(objects: List<Schedules>? = ArrayList()) :
    MedicineBaseRecyclerviewAdapter<Schedules, ScheduleMedicinesExpandedAdapterMedicine.MedicineScheduleViewHolder>(
        objects
    ) {
    /**
     * When true, a timed schedule shows its dosage, unit and time-of-day label instead of its
     * summary.
     */
    var isToday = false
    /**
     * Caps the visible rows at two; see getItemCount.
     */
    var isInCardAdapter = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MedicineScheduleViewHolder {
        return MedicineScheduleViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.med_card_schedule_item, parent, false)
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MedicineScheduleViewHolder, position: Int) {
        val item = getItem(position)
        when {
            // A null time and an empty time both count as having no time.
            isToday && item.time != null && item.time != "" -> {
                // The time string is mapped to one of four periods, and each period has its own
                // label resource.
                val timeOfDay = DateHelper.getTimeOfDay(item.time!!)

                val timeOfDayText: Int =
                    when (timeOfDay) {
                        TimeOfDayEnum.MORNING -> R.string.text_morning
                        TimeOfDayEnum.NOON -> R.string.text_noon
                        TimeOfDayEnum.EVENING -> R.string.text_evening
                        TimeOfDayEnum.NIGHT -> R.string.text_night
                    }
                holder.schedule.text =
                    "${item.dosage} ${item.unit} in ${holder.schedule.context.getString(timeOfDayText)}"
            }
            // A timed schedule outside today shows only its summary. An untimed schedule shows its
            // dosage and unit with the per-consumption text.
            item.time != null && item.time != "" -> holder.schedule.text = "" + item.schedule_summary
            else -> holder.schedule.text =
                "${item.dosage} ${item.unit} ${holder.schedule.context.getString(R.string.text_per_consumption)}"
        }

        // With a single row, both connectors are hidden.
        if (position == 0) {
            holder.vw1.visibility = View.INVISIBLE
        } else {
            holder.vw1.visibility = View.VISIBLE
        }
        // itemCount is the capped value, so in card mode the second row hides vw2 even when more
        // schedules exist.
        if (position == itemCount - 1) {
            holder.vw2.visibility = View.INVISIBLE
        } else {
            holder.vw2.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {

        return if (!isInCardAdapter) {
            super.getItemCount()
        } else {
            // For example, five schedules in card mode show two rows, while one schedule shows one
            // row.
            if (super.getItemCount() > 2) {
                2
            } else {
                super.getItemCount()
            }
        }
    }

    class MedicineScheduleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val schedule: TextView = itemView.findViewById(R.id.txt_schedule)
        val vw1: View = itemView.findViewById(R.id.vw_1)
        val vw2: View = itemView.findViewById(R.id.vw_2)
    }
}
