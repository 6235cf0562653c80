/*
 * Shows each prescribed medicine as a row with its name, type icon, end date, optional
 * instructions and a nested list of its schedules. onCreateViewHolder hands each holder the edit
 * listener, the add-mode flag and the remove callback. onBindViewHolder then fills the row from
 * the MedicineUIModel at that position and gives the nested RecyclerView its own
 * SchedulePrescriptionAdapterMedicine. Every visibility and header text is set again on each bind,
 * since a recycled holder still carries the state of the medicine it showed before.
 */
package com.rentador.medicines.addEditPRESCRIPTIONS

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
import com.rentador.medicines.base_packages.MedicineBaseRecyclerviewAdapter
import com.rentador.medicines.helpers.DateHelper
import com.rentador.medicines.helpers.ViewExtensions

class
PrescriptionMedicineAdapterMedicine(objects: MutableList<MedicineUIModel>? = ArrayList(),
                                    val listener: MedicineModifyListener,
                                    val inAddMode: Boolean, val function: (Int) -> Unit)
    : MedicineBaseRecyclerviewAdapter<MedicineUIModel, PrescriptionMedicineAdapterMedicine.PrescriptionMedicineViewHolder>(objects) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrescriptionMedicineViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.row_medicine_prescription_detail_page, parent, false)
        return PrescriptionMedicineViewHolder(listener, inAddMode, function, itemView)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: PrescriptionMedicineViewHolder, position: Int) {
        val medicine = getItem(position)
        if (medicine.schedules != null) {
            // Each bind builds a new schedule adapter over a copy of the list. Its flags stay
            // false, so every schedule is listed and rows with a time show their schedule summary.
            val scheduleAdapter = SchedulePrescriptionAdapterMedicine(medicine.schedules!!.toMutableList())
            holder.schedule.adapter = scheduleAdapter
            // This branch undoes a PRN or no-schedule header left on a recycled holder.
            holder.scheduleHeader.text = holder.defaultScheduleHeader
        } else {
            // With no schedules the nested list is cleared, and the header text changes.
            holder.schedule.adapter = null
            holder.scheduleHeader.text = holder.scheduleHeader.context.getString(R.string.no_schedule_added)
        }

        // Null or empty instructions hide both the label and the text with GONE, so they take no
        // space.
        if (medicine.instructions != null && !medicine.instructions?.isEmpty()!!) {
            holder.txtInstructionsLabel.visibility = View.VISIBLE
            holder.txtInstructions.visibility = View.VISIBLE
            holder.txtInstructions.text = medicine.instructions
        } else {
            holder.txtInstructionsLabel.visibility = View.GONE
            holder.txtInstructions.visibility = View.GONE
        }

        holder.medicineName.text = medicine.name
        // The end date views are made visible again on every bind, because a PRN row bound earlier
        // into this holder may have hidden them.
        holder.tobeTakenTill.visibility = View.VISIBLE
        holder.tobeTakenTillHeader.visibility = View.VISIBLE
        holder.prnDosage.visibility = View.GONE
        holder.tobeTakenTill.text = DateHelper.convertToDateString(medicine.toBeTakenTill.toString())
        holder.medicineType.setImageResource(medicine.type_drawable)

        if (inAddMode) {
            ViewExtensions.visible(holder.btnEdit)
            ViewExtensions.visible(holder.btnRemove)
        } else {
            // INVISIBLE, unlike GONE, keeps the buttons' space, so the row layout does not shift
            // between modes.
            ViewExtensions.invisible(holder.btnEdit)
            ViewExtensions.invisible(holder.btnRemove)
        }

        // prn must not be null here, or the !! throws. A false value changes nothing. The header
        // text set for PRN is reset by the schedule branch above on rebind.
        when (medicine.prn!!) {
            // For a prn medicine the header text set above is overwritten and the end date is
            // hidden.
            true -> {
                holder.scheduleHeader.setText(R.string.text_prn)
                holder.tobeTakenTill.visibility = View.GONE
                holder.tobeTakenTillHeader.visibility = View.GONE
            }
        }
    }

    // Looks up every child view once, at creation. The primary constructor alone sets no listener
    // and no remove callback, so the adapter uses the secondary one.
    class PrescriptionMedicineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var listener: MedicineModifyListener? = null
        private var showEditAndRemove: Boolean = false
        private lateinit var removeFunction: (Int) -> Unit

        val medicineName: TextView = itemView.findViewById(R.id.medicine_name_detailpage)
        val schedule: RecyclerView = itemView.findViewById(R.id.schedule_name)
        val scheduleHeader: TextView = itemView.findViewById(R.id.schedule_header)
        /**
         * Captured at construction, before any bind changes it, so onBindViewHolder can put back
         * the layout's own header text.
         */
        val defaultScheduleHeader: CharSequence = scheduleHeader.text
        val prnDosage: TextView = itemView.findViewById(R.id.txt_prnDosage)
        val tobeTakenTillHeader: TextView = itemView.findViewById(R.id.medicine_dosage_date_header)
        val tobeTakenTill: TextView = itemView.findViewById(R.id.medicine_dosage_date)
        val medicineType: ImageView = itemView.findViewById(R.id.medicine_type)
        val txtInstructionsLabel: TextView = itemView.findViewById(R.id.txt_instructionsLabel)
        val txtInstructions: TextView = itemView.findViewById(R.id.txt_instructions)
        val btnEdit: Button = itemView.findViewById(R.id.btn_edit)
        val btnRemove: Button = itemView.findViewById(R.id.btn_remove)

        init {
            schedule.layoutManager = LinearLayoutManager(itemView.context)
            // adapterPosition is read when the click happens, so it follows moves of the row. With
            // no listener set, the edit click does nothing.
            btnEdit.setOnClickListener { listener?.editMedicine(adapterPosition) }
            // removeFunction is lateinit, so a click on a holder built only through the primary
            // constructor throws UninitializedPropertyAccessException.
            btnRemove.setOnClickListener { removeFunction.invoke(adapterPosition) }
        }

        /**
         * Delegating to the primary constructor first runs the view lookups and the init block.
         * The fields are assigned afterwards, which works because the click lambdas read them only
         * when a click arrives.
         */
        constructor(medicine_listener: MedicineModifyListener, canEditAndRemove: Boolean,
                    deleteFunction: (Int) -> Unit, itemView: View):this(itemView) {
            this.listener = medicine_listener
            this.showEditAndRemove = canEditAndRemove
            this.removeFunction = deleteFunction
        }

    }

    interface MedicineModifyListener {
        fun editMedicine(position: Int)
        fun deleteMedicine(position: Int)
    }

    // Forwards to the base class addItems, with clear true unless the caller passes otherwise.
    fun addItemstoList(clear: Boolean = true, items: MutableList<MedicineUIModel>) {
        super.addItems(clear, items)
    }
}
