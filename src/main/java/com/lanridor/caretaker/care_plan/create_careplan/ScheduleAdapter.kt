/*
 * Lets each row of a RecyclerView edit one Schedule from the list it is given: repeat frequency,
 * occurrence count, repeat type, weekdays for weekly repeats, and start and end times picked in a
 * SublimePickerFragment. onBindViewHolder fills a row from the schedule's repeat object and wires
 * listeners that write edits straight back into that object. Most edits then call updateSummary,
 * which rebuilds a readable summary from the row's widgets and stores it on the repeat. The
 * adapter-wide viewHolder and flag fields must be set by showTimePicker before the picker answers
 * through onDateTimeRecurrenceSet, which uses them to choose the row and which of its two times to
 * update.
 */
package com.lanridor.caretaker.care_plan.create_careplan

import android.content.Context
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.DialogFragment
import android.support.v4.util.Pair
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import client.appointment.models.RepeatOn
import client.appointment.models.Schedule

import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker
import com.lanridor.caretaker.R
import com.lanridor.caretaker.sublimepicker.SublimePickerFragment

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Acts as the adapter, as the listener for every weekday checkbox and as the picker callback, so
 * all rows share one listener object and tell themselves apart through each checkbox's tag.
 */
class ScheduleAdapter(internal var context: Context, private val schedulesList: ArrayList<Schedule>, internal var removeListener: RemoveListener)
    : RecyclerView.Adapter<ScheduleAdapter.ViewHolder>(),CompoundButton.OnCheckedChangeListener, SublimePickerFragment.Callback {


    /**
     * Holds the most recently touched row: the last one bound, the one whose time picker opened,
     * or the one whose checkbox fired; the picker callback writes into whichever row it holds.
     */
    internal lateinit var viewHolder:ViewHolder
    /**
     * 0 means the picker result is a start time, any other value an end time; showTimePicker sets
     * it before each picker opens.
     */
    var flag: Int = 0
    internal lateinit var schedule: Schedule
    /**
     * Each spinner adapter is built over this list, so a spinner position is an index into it both
     * ways.
     */
    internal var frequncyItems:ArrayList<String> = ArrayList()

    /**
     * The order fixes the positions: DAILY 0, WEEKLY 1, MONTHLY 2, YEARLY 3.
     */
    init {
        frequncyItems.add("DAILY")
       frequncyItems.add("WEEKLY")
       frequncyItems.add("MONTHLY")
        frequncyItems.add("YEARLY")
    }

    /**
     * Inflated without attaching, since RecyclerView adds the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_add_schedules, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            this.viewHolder = holder
            // A recycled holder still carries the text watchers of the schedule that it showed
            // before; they come off before its fields are set from this one.
            holder.edtxtFrequency.removeTextChangedListener(holder.frequencyWatcher)
            holder.edtxtOccurrence.removeTextChangedListener(holder.occurrenceWatcher)
            // The listener goes on before the isChecked calls below, so restoring the weekdays
            // during binding runs onCheckedChanged, which writes the same values back and
            // refreshes the summary.
            holder.cbMonday.setOnCheckedChangeListener(this)
            holder.cbTuesday.setOnCheckedChangeListener(this)
            holder.cbWednesday.setOnCheckedChangeListener(this)
            holder.cbThursday.setOnCheckedChangeListener(this)
            holder.cbFriday.setOnCheckedChangeListener(this)
            holder.cbSaturday.setOnCheckedChangeListener(this)
            holder.cbSunday.setOnCheckedChangeListener(this)

            // schedule is a single adapter-wide field: it holds the row bound most recently, and
            // onCheckedChanged sets it again to the row whose checkbox fired.
            schedule = schedulesList.get(holder.adapterPosition)
            val repeat = schedule.repeat
            // Everything in this block reads from repeat; the click, spinner and text wiring after
            // it is set up whether or not a repeat exists.
            if(null!=repeat) {

                // A frequency of zero or less shows an empty field, e.g. 0 gives "" and 3 gives
                // "3".
                if (repeat.frequency != null) {
                    if (repeat.frequency!! > 0) {
                        holder.edtxtFrequency.setText(repeat.frequency!!.toString())
                    } else {
                        holder.edtxtFrequency.setText("")
                    }
                } else
                    holder.edtxtFrequency.setText("")

                if (repeat.occurances != null) {
                    if (!repeat.occurances!!.isEmpty())
                        holder.edtxtOccurrence.setText(repeat.occurances)
                    else
                        holder.edtxtOccurrence.setText("")
                } else
                    holder.edtxtOccurrence.setText("")


                //set time
                if(null!=schedule.occuranceStartTime)
                    // The picker stores times as "HH:mm" text, so this shows them as picked.
                    holder.txtfromDate.text = schedule.occuranceStartTime.toString()
                else
                    holder.txtfromDate.text = context.getString(R.string.select_time)

                if(null!=schedule.occuranceEndTime)
                    holder.txtToDate.text = schedule.occuranceEndTime.toString()
                else
                  holder.txtToDate.text = context.getString(R.string.select_time)

                // indexOf maps the stored type to its spinner position, e.g. "MONTHLY" gives 2.
                if(null!=repeat.type && !repeat.type.isNullOrEmpty()){

                    val spinnerPosition = frequncyItems.indexOf(repeat.type)
                    holder.spinnerFreqType.setSelection(spinnerPosition)
                }


                // Weekday boxes are set from the model only for a weekly repeat that has weekdays;
                // a missing flag counts as unchecked.
                if(repeat.type == "WEEKLY" && null!=repeat.repeatOn){
                    val repeatOn = repeat.repeatOn
                    holder.cbMonday.isChecked = repeatOn?.monday?:false
                    holder.cbTuesday.isChecked =  repeatOn?.tuesday?:false
                    holder.cbWednesday.isChecked =  repeatOn?.wednesday?:false
                    holder.cbThursday.isChecked =  repeatOn?.thursday?:false
                    holder.cbFriday.isChecked =  repeatOn?.friday?:false
                    holder.cbSaturday.isChecked =  repeatOn?.saturday?:false
                    holder.cbSunday.isChecked =  repeatOn?.sunday?:false

                }
            }
            // The start field opens the picker with flag 0 and the end field with flag 1, so the
            // callback knows which time it received.
            holder.txtfromDate.setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View?) {
                    showTimePicker(context,0,holder)
                }
            })

            holder.txtToDate.setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View?) {
                    showTimePicker(context,1,holder)

                }
            })


            holder.imgDelete.setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View) {
                    // The schedule leaves the backing list first, then RecyclerView is told so the
                    // row goes away.
                    schedulesList.removeAt(holder.adapterPosition)
                    notifyItemRemoved(holder.adapterPosition)
                }
            })

            // The listener closes over this bind's repeat and holder, so a selection writes the
            // type into the schedule shown at bind time.
            holder.spinnerFreqType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                    if(null!=repeat){
                        val repeatType = frequncyItems.get(position)
                        repeat?.type = repeatType
                        if(repeatType.equals("WEEKLY",true)){
                            setWeekView(holder,true)
                        }else{
                            setWeekView(holder,false)
                            // Any other repeat type clears all seven weekday flags in the model;
                            // the checkboxes are only hidden and keep their checked state.
                            setWeekValue(repeat?.repeatOn)

                        }
                        // The summary is rebuilt from the row's widgets, so the new spinner choice
                        // is already reflected in it.
                        updateSummary(holder,schedulesList[holder.adapterPosition])
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>) {}
            }

            holder.frequencyWatcher = object : TextWatcher{

                override fun afterTextChanged(s: Editable) {
                    // Empty text is skipped, so clearing the field keeps the last frequency in the
                    // model.
                    if(null!=repeat && s.toString().isNotEmpty()) {
                        // Text that does not fit an Int, such as a long run of digits, keeps the
                        // frequency as it was.
                        s.toString().toIntOrNull()?.let { repeat.frequency = it }
                        updateSummary(holder,schedulesList[holder.adapterPosition])

                    }
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            }
            holder.edtxtFrequency.addTextChangedListener(holder.frequencyWatcher)

            holder.occurrenceWatcher = object : TextWatcher{

                override fun afterTextChanged(s: Editable) {
                    if(null!=repeat) {
                        // Occurrences are stored as the raw text, an empty field included.
                        repeat.occurances = s.toString()
                        updateSummary(holder,schedulesList[holder.adapterPosition])

                    }
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            }
            holder.edtxtOccurrence.addTextChangedListener(holder.occurrenceWatcher)

        } catch(e: Exception) {
            // Any failure during binding is printed and the rest of the setup for that row is
            // skipped.
            e.printStackTrace()
        }
    }
    /**
     * Turns off all seven weekdays in the model; a null repeatOn leaves nothing to change.
     */
    private fun setWeekValue(repeatOn: RepeatOn?) {
        repeatOn?.sunday = false
        repeatOn?.monday = false
        repeatOn?.tuesday = false
        repeatOn?.wednesday = false
        repeatOn?.thursday = false
        repeatOn?.friday = false
        repeatOn?.saturday = false
    }

    /**
     * Because this adapter listens on every checkbox, each uncheck here also runs onCheckedChanged
     * and writes false into the row's model.
     */
    private fun refreshCheckbox(holder: ViewHolder) {
        holder?.cbSaturday?.isChecked = false
        holder?.cbMonday?.isChecked = false
        holder?.cbThursday?.isChecked = false
        holder?.cbWednesday?.isChecked = false
        holder?.cbSunday?.isChecked = false
        holder?.cbTuesday?.isChecked = false
        holder?.cbFriday?.isChecked = false
    }

    override fun getItemCount(): Int {
        return schedulesList.size
    }

    /**
     * Dismissing the picker leaves the row and its schedule unchanged.
     */
    override fun onCancelled() {

    }

    /**
     * Reads viewHolder and flag as showTimePicker left them, so the result lands in the row that
     * opened the picker.
     */
    override fun onDateTimeRecurrenceSet(year: Int, monthOfYear: Int, dayOfMonth: Int, hourOfDay: Int, minute: Int,
                                         recurrenceOption: SublimeRecurrencePicker.RecurrenceOption?,
                                         recurrenceRule: String?)
            : Pair<Boolean, SublimeOptions>? {

        // The calendar starts at the current instant in the default zone and locale; set replaces
        // only year through minute, so seconds and milliseconds stay from now.
        val cal = Calendar.getInstance(TimeZone.getDefault(),Locale.getDefault())
        cal.set(year,monthOfYear,dayOfMonth,hourOfDay,minute)

        // Two-digit hour and minute, e.g. 9 and 5 give "09:05".
        val curTime = String.format("%02d:%02d", hourOfDay, minute)

        if(flag==0){
            viewHolder.txtfromDate.setText(curTime)
            schedulesList.get(viewHolder.adapterPosition).occuranceStartTime =
                curTime
            // Only the start time also records a full date and time, as epoch milliseconds, on the
            // repeat.
            schedulesList.get(viewHolder.adapterPosition).repeat?.startDate = cal.timeInMillis
        }
        else {
            viewHolder.txtToDate.setText(curTime)
            schedulesList.get(viewHolder.adapterPosition).occuranceEndTime =
                curTime
        }
       // Returning null hands no new options back to the picker.
       return null
    }

    /**
     * GONE rather than INVISIBLE, so hidden weekdays take up no room in the row.
     */
    private fun setWeekView(holder: ViewHolder, set: Boolean) {
        if(set)
            holder.linearLayoutWeekDays.visibility = View.VISIBLE
        else
            holder.linearLayoutWeekDays.visibility = View.GONE
    }

    /**
     * Reads frequency, type, weekdays and occurrences from the row's widgets, not the model, then
     * shows the text in the row and stores it on the repeat.
     */
    private fun updateSummary(holder: ViewHolder, schedule: Schedule) {

        try {
            val stringBuilder = StringBuilder()
            val repeat = schedule.repeat
            // With no selection the position is -1, get throws and the catch leaves the summary as
            // it was.
            val spinnerPosition = holder.spinnerFreqType.selectedItemPosition
            val spinnerItem = frequncyItems?.get(spinnerPosition)
            val freq = holder.edtxtFrequency.text.toString()

            stringBuilder.append("Every ")

            // A frequency of 1 or less drops the number, e.g. DAILY with "1" gives "Every day,"
            // while "3" gives "Every 3 days,"; text too large for an Int throws and the catch
            // keeps the old summary.
            when (spinnerItem) {


                "DAILY" -> {
                    if( freq.isNotEmpty()){
                        val freqInt = freq.toInt()
                        if(freqInt > 1)
                            stringBuilder.append(freqInt).append(" ").append("days,")
                        else
                            stringBuilder.append("day,")
                    }

                }
                "WEEKLY" -> {
                    if( freq.isNotEmpty()){
                        val freqInt = freq.toInt()
                        if(freqInt > 1) {
                            stringBuilder.append(freqInt).append(" ").append("weeks on ")
                        } else
                            stringBuilder.append("week on ")

                        // Checked days are appended in Monday to Sunday order, each as the
                        // checkbox's own text plus a comma, whatever order they were ticked in.
                        if (holder.cbMonday.isChecked)
                            stringBuilder.append(holder.cbMonday.text).append(",")

                        if (holder.cbTuesday.isChecked)
                            stringBuilder.append(holder.cbTuesday.text).append(",")

                        if (holder.cbWednesday.isChecked)
                            stringBuilder.append(holder.cbWednesday.text).append(",")

                        if (holder.cbThursday.isChecked)
                            stringBuilder.append(holder.cbThursday.text).append(",")

                        if (holder.cbFriday.isChecked)
                            stringBuilder.append(holder.cbFriday.text).append(",")

                        if (holder.cbSaturday.isChecked)
                            stringBuilder.append(holder.cbSaturday.text).append(",")

                        if (holder.cbSunday.isChecked)
                            stringBuilder.append(holder.cbSunday.text).append(",")

                    }

                }
                "MONTHLY" -> {
                    if( freq.isNotEmpty()){
                        val freqInt = freq.toInt()
                        if(freqInt > 1){
                            stringBuilder.append(freqInt).append(" ").append("months,")
                        } else
                            stringBuilder.append("month,")

                        }


                }
                "YEARLY" -> {
                    if( freq.isNotEmpty()){
                        val freqInt = freq.toInt()
                        if(freqInt > 1) {
                            stringBuilder.append(freqInt).append(" ").append("years,")
                        }else
                            stringBuilder.append("year,")
                    }


                }
            }

            // Appended straight after the frequency part, e.g. WEEKLY with "2", one day checked
            // and "5" gives "Every 2 weeks on " plus that day, a comma and "5 times"; a count of 1
            // or less gives the singular "time".
            val occurences = holder.edtxtOccurrence.text.toString()
            if( occurences.isNotEmpty()){
                val occurencesInt = occurences.toInt()
                if(occurencesInt > 1) {
                    stringBuilder.append(occurencesInt).append(" ").append("times")
                }else
                    stringBuilder.append(occurencesInt).append(" ").append("time")
            }

            // The text is shown before the repeat is checked, so a schedule without a repeat still
            // shows a summary while the null check throws into the catch and nothing is stored.
            holder.txtSummary.setText(stringBuilder?.toString())
            repeat!!.summary = stringBuilder.toString()

        } catch(ex: Exception) {
            ex.printStackTrace()
        }
    }


    /**
     * Overwrites the shared viewHolder and flag, so if a second picker opens before the first
     * answers, the first result goes to the second row and field.
     */
    fun showTimePicker(context: Context, flag: Int, holder: ViewHolder) {
        viewHolder= holder
        this.flag = flag
        val pickerFrag = SublimePickerFragment()
        pickerFrag.callback = this
        // Options
        val p = getOptions()
        // getOptions always sets a nonzero display mask, so this branch is the one taken.
        if (p.first) {
            // Valid options
            val args = Bundle()
            args.putParcelable("SUBLIME_OPTIONS", p.second)
            pickerFrag.arguments = args
            pickerFrag.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            // The context must be an AppCompatActivity, otherwise the cast throws.
            pickerFrag.show((context as AppCompatActivity).supportFragmentManager, "SUBLIME_PICKER")
        } else {
            Toast.makeText(context, "No pickers activated",
                    Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Activates both the date and the time picker but opens on the time picker; validity is just a
     * nonzero display mask.
     */
    private fun getOptions(): kotlin.Pair<Boolean, SublimeOptions> {
        val options = SublimeOptions()
        var displayOptions = 0
        displayOptions = displayOptions or SublimeOptions.ACTIVATE_DATE_PICKER or SublimeOptions.ACTIVATE_TIME_PICKER

        options.setDisplayOptions(displayOptions)
        options.pickerToShow = SublimeOptions.Picker.TIME_PICKER
        val validOptions = displayOptions != 0
        return kotlin.Pair(validOptions, options)
    }


    /**
     * Points the adapter-wide schedule and viewHolder at the row of the checkbox, then updates
     * that row's model. A schedule without a repeat keeps no weekdays; one whose repeat came
     * without weekdays gets them, all off, at the first tap.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The tag is the holder set in ViewHolder's init, so the cast holds for the seven weekday
        // boxes this adapter listens to.
        viewHolder = buttonView.tag as ViewHolder
        schedule = schedulesList[viewHolder.adapterPosition]
        val repeatOn = schedule.repeat?.let { repeat ->
            repeat.repeatOn ?: RepeatOn(false, false, false, false, false, false, false).also { repeat.repeatOn = it }
        }
        // Each branch sets one day's flag and rebuilds the summary; an id outside the seven
        // changes nothing.
        when(buttonView.id){


          R.id.cb_saturday -> {
              repeatOn?.saturday = isChecked
            updateSummary(viewHolder, schedule)
          }
          R.id.cb_monday -> {
              repeatOn?.monday = isChecked
              updateSummary(viewHolder, schedule)
          }
          R.id.cb_thursday -> {
              repeatOn?.thursday = isChecked
              updateSummary(viewHolder, schedule)
          }
          R.id.cb_wednesday -> {
              repeatOn?.wednesday = isChecked
              updateSummary(viewHolder, schedule)
          }
          R.id.cb_tuesday -> {
              repeatOn?.tuesday = isChecked
              updateSummary(viewHolder, schedule)
          }
          R.id.cb_friday -> {
              repeatOn?.friday = isChecked
              updateSummary(viewHolder, schedule)
          }

          R.id.cb_sunday ->{
              repeatOn?.sunday = isChecked

              updateSummary(viewHolder, schedule)
          }
        }
    }


    /**
     * Looks its views up once, so binding only sets values and listeners.
     */
    inner class ViewHolder(itemView : View):RecyclerView.ViewHolder(itemView){
        var edtxtFrequency: EditText
        var edtxtOccurrence: EditText
        var txtfromDate: TextView
        var txtToDate: TextView
        var txtSummary: EditText
        var spinnerFreqType: Spinner
        var spinnerAdapter:ArrayAdapter<*>
        var cbMonday: CheckBox
        var cbTuesday: CheckBox
        var cbWednesday: CheckBox
        var cbThursday: CheckBox
        var cbFriday: CheckBox
        var cbSaturday: CheckBox
        var cbSunday: CheckBox
        var imgDelete: ImageView
        var linearLayoutWeekDays: ConstraintLayout
        /**
         * Kept on the holder so the next bind can remove the exact watcher objects it added.
         */
        var frequencyWatcher: TextWatcher? = null
        var occurrenceWatcher: TextWatcher? = null

        init{
            edtxtFrequency = itemView.findViewById(R.id.edtxt_repeat_freq)
            edtxtOccurrence = itemView.findViewById(R.id.edtxt_occurences)
            txtfromDate = itemView.findViewById(R.id.txt_from_date_select)
            txtToDate = itemView.findViewById(R.id.txt_to_date)
            txtSummary = itemView.findViewById(R.id.txt_summary)
            spinnerFreqType = itemView.findViewById(R.id.spinner_freq_basis)
            cbMonday = itemView.findViewById(R.id.cb_monday)
            cbTuesday = itemView.findViewById(R.id.cb_tuesday)
            cbWednesday = itemView.findViewById(R.id.cb_wednesday)
            cbThursday = itemView.findViewById(R.id.cb_thursday)
            cbFriday = itemView.findViewById(R.id.cb_friday)
            cbSaturday = itemView.findViewById(R.id.cb_saturday)
            cbSunday = itemView.findViewById(R.id.cb_sunday)
            // Tagging each weekday box with its holder lets the shared checkbox listener find the
            // row it belongs to.
            arrayOf(cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday).forEach { it.tag = this }
            imgDelete = itemView.findViewById(R.id.img_delete)
            linearLayoutWeekDays = itemView.findViewById(R.id.linear_weekdays)
            // Each row gets its own adapter over the shared type list, so spinner positions match
            // that list's indices.
            spinnerAdapter = ArrayAdapter(itemView.context, android.R.layout.simple_spinner_item,frequncyItems )
            spinnerFreqType.adapter = spinnerAdapter

        }

    }

    /**
     * Callback the adapter is constructed with, taking the position of a row.
     */
    interface RemoveListener{
        fun itemRemoved(position:Int)
    }

}
