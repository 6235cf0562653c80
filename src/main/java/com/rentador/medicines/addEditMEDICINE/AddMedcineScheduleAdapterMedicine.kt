/*
 * Shows a medicine's dose schedule as a list of rows, each with a time and a dosage, and turns
 * taps on a row into calls on a MedicineScheduleRowListener. The adapter only reads items to bind
 * them. Each view holder sets up its own click handlers for a time picker, a dosage selector with
 * an optional typed-quantity dialog, and a remove button. Each handler passes the row's current
 * adapter position and the chosen value to the listener.
 */
package com.rentador.medicines.addEditMEDICINE

import android.app.AlertDialog
import android.app.TimePickerDialog
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import com.rentador.medicines.R
import com.rentador.medicines.base_packages.MedicineBaseRecyclerviewAdapter

import java.util.Arrays
import java.util.Calendar

import kotlinx.android.synthetic.main.new_row_schedule_add_row.view.*

import org.jetbrains.anko.selector

/**
 * The list comes from the base adapter and is read through getItem; dosages is the choice list
 * shared by every row's selector.
 */
class AddMedcineScheduleAdapterMedicine(objects: java.util.ArrayList<Schedules>? = ArrayList(), private val listener: MedicineScheduleRowListener, private val dosages:ArrayList<String>) : MedicineBaseRecyclerviewAdapter<Schedules, AddMedcineScheduleAdapterMedicine.MedicineScheduleViewHolder>(objects) {

    /**
     * Callbacks receive the adapter position at the moment of the tap, so the receiver can look up
     * the matching Schedules item.
     */
    interface MedicineScheduleRowListener {
        fun pickTimeForSchedule(position: Int, selectedHour: Int, selectedMinute: Int)
        fun pickDosageSchedule(position: Int, dosage: String)
        fun removeSchedule(position: Int)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MedicineScheduleViewHolder {
        val inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.new_row_schedule_add_row, parent, false)
        return MedicineScheduleViewHolder( listener, inflatedView, dosages)
    }


    /**
     * Only time and dosage are bound here; the click handlers are attached once, when the holder
     * is created.
     */
    override fun onBindViewHolder(holder: MedicineScheduleViewHolder, position: Int) {
        val model = getItem(position)
        holder.scheduleTime.text = model.time
        holder.dosage.text = model.dosage
    }

    /**
     * Defers to the base adapter, so view type is left as the base adapter decides.
     */
    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    class MedicineScheduleViewHolder(val row_listener: MedicineScheduleRowListener, itemView: View, val dosage_array:ArrayList<String>) : RecyclerView.ViewHolder(itemView) {
        val scheduleTime: TextView = itemView.time_schedule
        val lytScheduleTime: ConstraintLayout = itemView.lyt_scheduleTime
        val dosage: TextView = itemView.dosage_schedule
        val lytDosage: ConstraintLayout = itemView.lyt_scheduleDosage
        private val remove: ImageButton = itemView.remove_dosage
        /**
         * Assigned last in init, but it is only read inside the click lambda, after construction
         * has finished.
         */
        private val timePickerListener: TimePickerDialog.OnTimeSetListener

         init {

             setUpTimePicker()
             setDosagePicker()
            setRemoveSchedule()
             // Passes the picked hour in 24-hour form, whatever display mode the dialog uses.
             timePickerListener = TimePickerDialog.OnTimeSetListener { timePicker, selectedHour, selectedMinute -> row_listener.pickTimeForSchedule(adapterPosition, selectedHour, selectedMinute) }

        }

        /**
         * The start hour and minute are read once, when the holder is built, so the dialog opens
         * at that time rather than the time of the tap.
         */
        private fun setUpTimePicker() {
            val mcurrentTime = Calendar.getInstance()
            val hour = mcurrentTime.get(Calendar.HOUR_OF_DAY)
            val minute = mcurrentTime.get(Calendar.MINUTE)
            lytScheduleTime.setOnClickListener {
                // The last argument, false, makes the dialog show a 12-hour clock with AM/PM.
                TimePickerDialog(itemView.context,timePickerListener, hour, minute, false).show()
            }
        }

         /**
          * With four dosages, picking index 3 opens the quantity dialog, unless the list's
          * contents equal the cream/spray resource array; Arrays.equals compares element by
          * element.
          */
         private fun setDosagePicker() {
            lytDosage.setOnClickListener { view ->
                view.context.selector(view.context.getString(R.string.select_quantity), dosage_array)
                { _, i ->
                    // the last entry lets the user type a custom quantity, except for cream/spray units
                    if (i == (dosage_array.size - 1) && !Arrays.equals(dosage_array.toTypedArray(), view.resources.getStringArray(R.array.dosage_unit_cream_spray))) {
                       showEnterDialog(view)
                    } else {
                        row_listener.pickDosageSchedule(adapterPosition, dosage_array[i])
                    }
                }
            }
         }

        fun showEnterDialog(view :View){
            val layoutInflater  = LayoutInflater.from(view.context)
            // The view is inflated with no parent because the AlertDialog becomes its container
            // once setView is called.
            val alertLayout = layoutInflater.inflate(R.layout.dialog_quantity_add,null)
            val quantity  = alertLayout.findViewById<EditText>(R.id.enter_quantity)
            val btnOk = alertLayout.findViewById<Button>(R.id.btn_ok_enter_quantity)
            val btnCancel = alertLayout.findViewById<Button>(R.id.btn_cancel_add_quantity)

            val  alert = AlertDialog.Builder(view.context)
            alert.setTitle(view.context.getString(R.string.enter_quantitiy))
            // show the inflated layout inside the AlertDialog and allow cancelling it
            alert.setView(alertLayout)
            alert.setCancelable(true)
            val dialog = alert.create()

            btnOk.setOnClickListener {
                // Sends the typed text as entered, then closes the dialog.
                row_listener.pickDosageSchedule(adapterPosition, quantity.text.toString())
                dialog.cancel()

            }
            btnCancel.setOnClickListener {
                dialog.cancel()
            }

            dialog.show()

        }

        /**
         * The removal itself is left to the listener, which gets the row's position at the time of
         * the tap.
         */
        private fun setRemoveSchedule() {
            remove.setOnClickListener{
                row_listener.removeSchedule(adapterPosition)
            }
        }
    }

}
