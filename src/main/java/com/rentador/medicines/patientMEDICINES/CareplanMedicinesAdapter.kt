/*
 * A RecyclerView adapter that turns MedicineUIModel items into medicine rows. onCreateViewHolder
 * inflates the row and builds a CareplanMedicineHolder that carries the adapter's listener and
 * add-mode flag. onBindViewHolder then fills in the name, end date, type icon, instructions and a
 * nested schedule list, and PRN medicines override the schedule header. Edit and Remove taps
 * report the row's adapter position through MedicineModifyListener, and addItemstoList hands new
 * data to the base adapter.
 */
package com.rentador.medicines.patientMEDICINES

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.rentador.medicines.R
import com.rentador.medicines.addEditMEDICINE.MedicineUIModel
import com.rentador.medicines.addEditPRESCRIPTIONS.SchedulePrescriptionAdapterMedicine
import com.rentador.medicines.base_packages.MedicineBaseRecyclerviewAdapter
import com.rentador.medicines.helpers.DateHelper
import com.rentador.medicines.helpers.ViewExtensions

class CareplanMedicinesAdapter(
    objects: MutableList<MedicineUIModel>? = mutableListOf<MedicineUIModel>(),
    val listener: MedicineModifyListener, val inAddMode: Boolean
) :
    MedicineBaseRecyclerviewAdapter<MedicineUIModel, CareplanMedicinesAdapter.CareplanMedicineHolder>(
        objects
    ) {

    /**
     * Every holder gets the same listener and add-mode flag, because both are fixed for the
     * adapter's lifetime.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CareplanMedicineHolder {
        val binding = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_medicine_prescription_detail_page, parent, false)

        return CareplanMedicineHolder(listener, inAddMode, binding)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: CareplanMedicineHolder, position: Int) {
        val medicine = getItem(position)
        // Both branches reset the schedule adapter and header text, so a recycled row shows
        // nothing left from its previous medicine.
        if (medicine.schedules != null) {
            // Each bind builds a fresh nested adapter from a copy of the schedules list, replacing
            // whatever the recycled row showed.
            val scheduleListAdapter =
                SchedulePrescriptionAdapterMedicine(medicine.schedules?.toMutableList())
            holder.schedule.adapter = scheduleListAdapter
            holder.scheduleHeader.text = holder.defaultScheduleHeaderText
        } else {
            holder.schedule.adapter = null
            holder.scheduleHeader.text =
                holder.scheduleHeader.context.getString(R.string.no_schedule_added)
        }

        // Null and empty instructions are treated alike, and both hide the label and the text.
        if (medicine.instructions != null) {
            if (medicine.instructions?.length == 0) {
                holder.txtInstructionsLabel.visibility = View.GONE
                holder.txtInstructions.visibility = View.GONE
            } else {
                holder.txtInstructionsLabel.visibility = View.VISIBLE
                holder.txtInstructions.visibility = View.VISIBLE
                holder.txtInstructions.text = medicine.instructions
            }
        } else {
            holder.txtInstructionsLabel.visibility = View.GONE
            holder.txtInstructions.visibility = View.GONE
        }
        with(holder) {
            medicineName.text = medicine.name
            // These views are reset on every bind because the PRN branch below hides them, and a
            // recycled row must not keep that state.
            tobeTakenTill.visibility = View.VISIBLE
            tobeTakenTillHeader.visibility = View.VISIBLE
            prnDosage.visibility = View.GONE
            tobeTakenTill.text =
                DateHelper.convertToDateString(medicine.toBeTakenTill.toString())

            medicineType.setImageResource(medicine.type_drawable)
            // The buttons are only ever shown here, never hidden, which works because inAddMode
            // cannot change after the adapter is built.
            if (inAddMode) {
                ViewExtensions.visible(btnEdit)
                ViewExtensions.visible(btnRemove)
            }
            // prn must be non-null or the !! throws. This block runs after the schedule header was
            // set above, so for PRN medicines the PRN text wins over both the default and the
            // no-schedule header.
            if (medicine.prn!!) {
                scheduleHeader.setText(R.string.text_prn)
                tobeTakenTill.visibility = View.GONE
                tobeTakenTillHeader.visibility = View.GONE
            }
        }


    }

    fun addItemstoList(clear: Boolean = true, items: MutableList<MedicineUIModel>) {
        super.addItems(clear, items)
    }


    //view holder class
    class CareplanMedicineHolder(view: View) : RecyclerView.ViewHolder(view) {
        private lateinit var removeFunction: (Int) -> Unit
        val medicineName: TextView = view.findViewById(R.id.medicine_name_detailpage)
        val schedule = view.findViewById<RecyclerView>(R.id.schedule_name)
        val scheduleHeader = view.findViewById<TextView>(R.id.schedule_header)
        /**
         * Read once, right after inflation and before any bind, so it holds the layout's own
         * header text, which onBindViewHolder restores.
         */
        val defaultScheduleHeaderText: CharSequence? = scheduleHeader.text
        val prnDosage: TextView = view.findViewById(R.id.txt_prnDosage)
        val tobeTakenTillHeader = view.findViewById<TextView>(R.id.medicine_dosage_date_header)
        val tobeTakenTill = view.findViewById<TextView>(R.id.medicine_dosage_date)
        val medicineType = view.findViewById<ImageView>(R.id.medicine_type)
        val txtInstructionsLabel = view.findViewById<TextView>(R.id.txt_instructionsLabel)
        val txtInstructions = view.findViewById<TextView>(R.id.txt_instructions)
        val btnEdit = view.findViewById<Button>(R.id.btn_edit)!!
        val btnRemove = view.findViewById<Button>(R.id.btn_remove)!!
        private var listener: MedicineModifyListener? = null
        private var showEditAndRemove: Boolean = false

        /**
         * This delegates to the primary constructor first, so the init block attaches click
         * handlers while listener is still null. The handlers read listener only when tapped, so
         * the later assignment still takes effect.
         */
        constructor(medicine_listener: MedicineModifyListener, canEditAndRemove: Boolean, itemView: View) : this(
            itemView
        ) {
            this.listener = medicine_listener
            this.showEditAndRemove = canEditAndRemove
        }


        init {
            schedule.layoutManager = LinearLayoutManager(itemView.context)
            // adapterPosition is read at tap time, so the listener gets the row's current
            // position. It can be RecyclerView.NO_POSITION (-1) if the row is being removed.
            btnEdit.setOnClickListener {
                listener?.editMedicine(position = adapterPosition)
            }
            btnRemove.setOnClickListener {
                listener?.deleteMedicine(position = adapterPosition)
            }
        }
    }

    interface MedicineModifyListener {
        fun editMedicine(position: Int)
        fun deleteMedicine(position: Int)
    }

}
