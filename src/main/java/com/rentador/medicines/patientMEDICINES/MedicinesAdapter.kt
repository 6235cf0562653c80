/*
 * Binds a list of MedicineAdherenceModel items into folding medicine cards, each with a collapsed
 * summary and an expanded detail layout. onBindViewHolder resets the recycled cell and fills the
 * common fields. It then sets up the PRN or scheduled end-date views and picks one status branch
 * (active, expired or discontinued). That branch's helper restyles colours, labels, schedule lists
 * and instructions, and because it runs after the end-date setup it can overwrite those labels.
 * Edit and discontinue buttons appear only for active, unexpired medicines whose source is OTHER
 * and whose assigner matches this adapter's assignerId. Their clicks go to MedicineActionsListener
 * with the bound position.
 */
package com.rentador.medicines.patientMEDICINES

import android.annotation.SuppressLint
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import client.medicines.models.UserMedicine

import com.rentador.medicines.R
import com.rentador.medicines.addEditMEDICINE.Schedules
import com.rentador.medicines.addEditPRESCRIPTIONS.SchedulePrescriptionAdapterMedicine
import com.rentador.medicines.base_packages.MedicineBaseRecyclerviewAdapter
import com.rentador.medicines.helpers.DateHelper
import com.rentador.medicines.helpers.TimeOfDayEnum
import com.ramotion.foldingcell.FoldingCell

/**
 * objects is handed to the base adapter as the backing list. canEdit and canDiscontinue are
 * adapter-wide switches that showButtons applies before any per-item check. assignerId is compared
 * with each item's assignerId to decide whether that row's buttons may appear.
 */
class MedicinesAdapter(
    var objects: List<MedicineAdherenceModel>? = ArrayList(),
    var medicineActionsListener: MedicineActionsListener,
    var canDiscontinue: Boolean,
    var canEdit: Boolean,
    var assignerId: String?
) : MedicineBaseRecyclerviewAdapter<MedicineAdherenceModel, MedicinesAdapter.MedicineViewHolder>(objects) {

    /**
     * Forwards to the base class's addItems, passing clear through; callers that omit it get clear
     * = true.
     */
    fun addItemstoList(clear:Boolean = true, items: List<MedicineAdherenceModel>) {
        super.addItems(clear, items)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MedicineViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row view itself; the layout
        // holds both the collapsed and expanded parts of the card.
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.card_med_collapsed, parent, false)
        return MedicineViewHolder(view)
    }

    private fun collapseAllViews() {

    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MedicineViewHolder, position: Int) {

        // Holders are recycled, so the cell is folded first; a row that was unfolded for another
        // item would otherwise show up expanded.
        holder.foldingCell.fold(true)
        val item = getItem(position)
        // Worked out before the status branch because only medicineActive uses it, to choose
        // between the today schedule and the general schedule header.
        val isScheduledForToday = isMedScheduledForToday(item)
        // All four time-of-day icons are hidden here so that setTodayScheduleCollapsed can show
        // just the ones matching today's schedule times. Without this, icons from a previously
        // bound item would stay visible.
        if (item.schedules != null) {
            holder.imgMorning.visibility = View.GONE
            holder.imgNoon.visibility = View.GONE
            holder.imgEvening.visibility = View.GONE
            holder.imgNight.visibility = View.GONE
        } else {
            //no schedules present
            holder.txtMoreSchedule.text = holder.txtMoreSchedule.context.getString(R.string.no_schedule_added)
        }

        holder.medicineName.text = item.name
        holder.medicineNameExpanded.text = item.name
        // This sets the end-date label and texts. For expired or discontinued items, the status
        // helpers below run later and replace those texts, so this call must come first.
        if (!item.prn) {
            //scheduled medicine
            scheduledMedicine(holder, item)
        }else{
            prnMedicine(holder)
        }
        // Both type labels go through capitalizeMedType, so medicineType must be non-null and
        // non-empty for every item.
        holder.medicineTypeExpanded.text = capitalizeMedType(item.medicineType)
        holder.medicineType.text = capitalizeMedType(item.medicineType)
        holder.medicineIconExpanded.setImageResource(item.type_drawable)


        //set isExpired Boolean
        val isExpired = checkIfExpired(item)

        //set status of medicine to active, discontinued or expired

        when (item.status) {
            // An ACTIVE item can still be treated as expired when checkIfExpired finds its end
            // date passed. In that case it gets the expired styling instead of the active one.
            UserMedicine.StatusEnum.ACTIVE -> {
                if (!isExpired)
                    medicineActive(holder, item, isScheduledForToday)
                else
                    medicineExpired(holder, item)

                // Only OTHER and CAREPLAN sources set the "added by" text. Any other source leaves
                // the view with whatever text it already had.
                when (item.source) {
                    UserMedicine.SourceEnum.OTHER -> {
                        holder.txtMedAddedByExpanded.text =
                            holder.txtMedAddedByExpanded.context.getString(R.string.text_added_by, item.assignerName)
                    }
                    UserMedicine.SourceEnum.CAREPLAN -> {
                        holder.txtMedAddedByExpanded.text =
                            holder.txtMedAddedByExpanded.context.getString(
                                R.string.text_careplan_medicine,
                                item.assignerName
                            )
                    }
                    else -> {
                    }
                }
            }
            // Discontinued items also count as expired in checkIfExpired, so showButtons hides
            // both action buttons for them.
            UserMedicine.StatusEnum.DISCONTINUED -> {
                medicineDiscontinued(holder, item)
                holder.txtMedAddedByExpanded.text =
                    holder.txtMedAddedByExpanded.context.getString(R.string.text_discontinued_by, item.assignerName)
            }
            else -> {
            }
        }
        //set Button Visibility

        showButtons(holder, item.assignerId, item.source, item.status, isExpired)
        //set Listeners

        //expanded card listeners
        holder.btnMedEdit.setOnClickListener {
            // The cell is folded before notifying the listener so the card is collapsed when the
            // edit or discontinue flow returns. The position passed is the one captured at bind
            // time.
            holder.foldingCell.fold(true)
            medicineActionsListener.editMedicine(position)
        }
        holder.btnDiscontinue.setOnClickListener {
            holder.foldingCell.fold(true)
            medicineActionsListener.discontinueMedicine(position)
        }

        // The collapsed layout is made visible and the expanded one hidden, to match the
        // fold(true) reset at the start of binding.
        holder.lytCardCollapsed.visibility = View.VISIBLE
        holder.lytCardExpanded.visibility = View.GONE

        // The cell and the three collapsed-card targets each get a listener object built from this
        // holder, so each one acts on this row's views.
        holder.foldingCell.setOnClickListener(MedicinesAdapterOnBindViewHolderClosure6(holder))

        holder.txtMoreSchedule.setOnClickListener(MedicinesAdapterOnBindViewHolderClosure7(holder))

        holder.txtMoreDetails.setOnClickListener(MedicinesAdapterOnBindViewHolderClosure8(holder))

        holder.lytEndsOn.setOnClickListener(MedicinesAdapterOnBindViewHolderClosure9(holder))

    }

    /**
     * PRN (as-needed) items have no end day to show. The day text is hidden and the month and
     * label views are reused for PRN header texts.
     */
    private fun prnMedicine(holder: MedicineViewHolder) {
        holder.txtEndMonth.setText(R.string.text_prn_header)
        holder.txtEndsOnLabel.setText(R.string.text_prn_take)
        holder.txtEndDay.visibility = View.GONE
        holder.txtEndDateExpanded.setText(R.string.text_prn)
    }

    /**
     * Non-PRN items must carry a numeric to_be_taken_till; the !! and toLong() need it. The same
     * timestamp fills the collapsed day/month pair and the expanded "ends on" line.
     */
    private fun scheduledMedicine(holder: MedicineViewHolder, item: MedicineAdherenceModel) {
        holder.txtEndsOnLabel.setText(R.string.text_ends_on)
        holder.txtEndDay.visibility = View.VISIBLE
        holder.txtEndDay.text = DateHelper.getDay(item.to_be_taken_till!!.toLong())
        holder.txtEndMonth.text = DateHelper.getMonth(item.to_be_taken_till!!.toLong())
        holder.txtEndDateExpanded.text = holder.txtEndDateExpanded.context.getString(R.string.text_ends_on) +
                " " +
                DateHelper.convertToDateString(item.to_be_taken_till!!)
    }

    /**
     * This only turns icons on; it relies on onBindViewHolder having hidden all four first. Each
     * schedule's time is mapped to a time-of-day bucket, so two morning schedules show the same
     * single morning icon.
     */
    private fun setTodayScheduleCollapsed(
        item: MedicineAdherenceModel,
        holder: MedicineViewHolder
    ) {
        if (item.schedules != null) {
            for (schedule: Schedules in item.schedules!!) {
                // Schedules with an empty time string are skipped. A null time is not skipped, and
                // the !! then needs it to be non-null.
                if (schedule.time != "") {
                    when (DateHelper.getTimeOfDay(schedule.time!!)) {
                        TimeOfDayEnum.MORNING -> {
                            holder.imgMorning.visibility = View.VISIBLE
                        }
                        TimeOfDayEnum.NOON -> {
                            holder.imgNoon.visibility = View.VISIBLE
                        }
                        TimeOfDayEnum.EVENING -> {
                            holder.imgEvening.visibility = View.VISIBLE
                        }
                        TimeOfDayEnum.NIGHT -> {
                            holder.imgNight.visibility = View.VISIBLE
                        }
                        else -> {

                        }
                    }
                }
            }
        }
    }

    /**
     * Edit and discontinue use the same five-part test. The adapter flag must be set, the assigner
     * must match, source must be OTHER, status must be ACTIVE and the item must not be expired.
     * Hidden buttons use INVISIBLE, not GONE, so they still take up layout space.
     */
    private fun showButtons(
        holder: MedicineViewHolder,
        medicineAssignerId: String?,
        source: UserMedicine.SourceEnum?,
        status: UserMedicine.StatusEnum?,
        isExpired: Boolean
    ) {

        if (canEdit) {
            // A null item assignerId matches only when this adapter's assignerId is also null,
            // since == compares the two nullable strings.
            if (medicineAssignerId == this.assignerId && source == UserMedicine.SourceEnum.OTHER && status == UserMedicine.StatusEnum.ACTIVE && !isExpired) {
                holder.btnMedEdit.visibility = View.VISIBLE
            } else {
                holder.btnMedEdit.visibility = View.INVISIBLE
            }
        } else {
            holder.btnMedEdit.visibility = View.INVISIBLE
        }

        if (canDiscontinue) {
            if (medicineAssignerId == this.assignerId && source == UserMedicine.SourceEnum.OTHER && status == UserMedicine.StatusEnum.ACTIVE && !isExpired) {
                holder.btnDiscontinue.visibility = View.VISIBLE
            } else {
                holder.btnDiscontinue.visibility = View.INVISIBLE
            }
        } else {
            holder.btnDiscontinue.visibility = View.INVISIBLE
        }
    }

    /**
     * Lower-cases the whole string, then upper-cases the first character. For example, "TABLET"
     * becomes "tablet" and then "Tablet".
     */
    private fun capitalizeMedType(medType: String?): String {
        val med = medType!!.toLowerCase()
        return "${Character.toUpperCase(med[0])}${med.substring(1)}"
    }

    /**
     * Decides whether today is a dose day by counting days since createdOn and testing that count
     * against the frequency. Both createdOn and DateHelper.getTodayInMills() must be non-null.
     */
    private fun isMedScheduledForToday(medicine: MedicineAdherenceModel): Boolean {
        val todayschedules: ArrayList<Schedules> = ArrayList()
        val today = DateHelper.getTodayInMills()!!
        val createdOn = medicine.createdOn!!.toLong()
        val freq = medicine.frequency
        //check first schedule after creation and after each freq
        val days = DateHelper.getDays(createdOn, today)
        Log.e("DAYS", days.toString())
        // A null or zero frequency is treated as 1, so every day counts as scheduled and the
        // modulo never divides by zero.
        var medicineFrequency = freq ?: 1

        if (medicineFrequency == 0) {
            medicineFrequency = 1
        }
        // The day count is shifted by one before the modulo. With frequency 3, days = 2 gives 3 %
        // 3 == 0 (scheduled), while days = 3 gives 4 % 3 == 1 (not scheduled).
        if ((days + 1) % medicineFrequency == 0) {
            return true
        }
        return false
    }

    /**
     * Any status other than ACTIVE, including null, is reported as expired. An ACTIVE item expires
     * once its to_be_taken_till date has passed, as DateHelper.isDatePassed reports.
     */
    private fun checkIfExpired(item: MedicineAdherenceModel): Boolean {


        when (item.status) {
            UserMedicine.StatusEnum.ACTIVE -> {
                // Scheduled items must have a numeric end date, because the !! and toLong() fail
                // without one.
                if (!item.prn) {// medicine is not prn
                    return DateHelper.isDatePassed(item.to_be_taken_till!!.toLong())
                } else {
                    // A PRN item with no end date (null, "0" or empty) never expires. Any other
                    // value is parsed and checked like a scheduled item's date.
                    return if (item.to_be_taken_till == null || item.to_be_taken_till == "0" || item.to_be_taken_till == ""){
                        false
                    } else{
                        DateHelper.isDatePassed(item.to_be_taken_till!!.toLong())
                    }

                }
            }
            else -> {
                return true
            }
        }
    }

    /**
     * Finds every view of both the collapsed and expanded card parts once per holder, so binding
     * can set them directly without repeated lookups.
     */
    class MedicineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val medicineName = itemView.findViewById<TextView>(R.id.txt_medName)
        val scheduleLabel = itemView.findViewById<TextView>(R.id.txt_todayLabel)
        val noScheduleCollapsed = itemView.findViewById<TextView>(R.id.txt_noScheduleCollapsed)
        val scheduleList = itemView.findViewById<RecyclerView>(R.id.rcVw_todaySchedule)// collpased
        val txtMoreSchedule = itemView.findViewById<TextView>(R.id.txt_moreDosage)// collapsed text view
        val txtMoreDetails = itemView.findViewById<TextView>(R.id.txt_moreDetails)
        val txtEndsOnLabel = itemView.findViewById<TextView>(R.id.txt_endOnLabel)
        val txtEndDay = itemView.findViewById<TextView>(R.id.txt_endOnDay)
        val txtEndMonth = itemView.findViewById<TextView>(R.id.txt_endOnMonth)
        val medicineType = itemView.findViewById<TextView>(R.id.txt_medType)
        val txtMedStatus = itemView.findViewById<TextView>(R.id.txt_medStatus)
        val lytEndsOn = itemView.findViewById<ConstraintLayout>(R.id.lyt_endsOn)
        val imgMorning = itemView.findViewById<ImageView>(R.id.img_morning)
        val imgNoon = itemView.findViewById<ImageView>(R.id.img_noon)
        val imgEvening = itemView.findViewById<ImageView>(R.id.img_evening)
        val imgNight = itemView.findViewById<ImageView>(R.id.img_night)
        val lytExpandedHeader = itemView.findViewById<ConstraintLayout>(R.id.lyt_expandedHeader)
        val medicineNameExpanded = itemView.findViewById<TextView>(R.id.txt_medNameExpanded)
        val scheduleListExpanded = itemView.findViewById<RecyclerView>(R.id.rcVw_scheduleListExpanded)// cell content
        val scheduleListExpandedLabel = itemView.findViewById<TextView>(R.id.txt_scheduleExpandedLabel)// cellcontent
        val noDosagesTodayExpanded = itemView.findViewById<TextView>(R.id.txt_noDosageTodayExpanded)// cellcontent
        val txtMedStatusExpanded = itemView.findViewById<TextView>(R.id.txt_medStatusExpanded)// cellcontent
        val txtMedAddedByExpanded = itemView.findViewById<TextView>(R.id.txt_addedByExpanded)// cellcontent
        val txtEndDateExpanded = itemView.findViewById<TextView>(R.id.txt_endDateExpanded)// cellcontent
        val medicineIconExpanded = itemView.findViewById<ImageView>(R.id.img_medIconExpanded)
        val medicineTypeExpanded = itemView.findViewById<TextView>(R.id.txt_medTypeExpanded)
        val medicineInstructionsLabel = itemView.findViewById<TextView>(R.id.txt_instructionsExpandedLabel)
        val medicineInstructions = itemView.findViewById<TextView>(R.id.txt_instructionsExpanded)
        val btnMedEdit = itemView.findViewById<Button>(R.id.btn_editMedExpanded)
        val btnDiscontinue = itemView.findViewById<Button>(R.id.btn_discontinueExpanded)
        val vwSeparatorExpandedCard = itemView.findViewById<View>(R.id.vw_medExpandedCard)
        val vwSeparatorInstrs = itemView.findViewById<View>(R.id.vw_separator_instructions)
        val lytCardCollapsed = itemView.findViewById<ConstraintLayout>(R.id.lyt_cardCollapsed)
        val lytCardExpanded = itemView.findViewById<ConstraintLayout>(R.id.lyt_cardExpanded)
        val foldingCell = itemView.findViewById<FoldingCell>(R.id.foldingCell)

        /**
         * Both schedule RecyclerViews need a layout manager before they can lay out rows; their
         * adapters are attached later for each bound item.
         */
        init {
            scheduleList.layoutManager = LinearLayoutManager(itemView.context)
            scheduleListExpanded.layoutManager = LinearLayoutManager(itemView.context)
        }
    }


    /**
     * Expired items hide both schedule lists and the "more dosages" text, use the expired colour,
     * and reuse the instructions area to say the end date has passed. The end-date texts set
     * earlier are replaced with "ended on" wording.
     */
    private fun medicineExpired(holder: MedicineViewHolder, item: MedicineAdherenceModel) {
        //set lyt endsOn
        holder.scheduleListExpanded.visibility = View.GONE
        holder.scheduleList.visibility = View.GONE
        holder.lytEndsOn.setBackgroundColor(
            ContextCompat.getColor(
                holder.lytEndsOn.context,
                R.color.medicine_expired
            )
        )
        holder.lytExpandedHeader.setBackgroundColor(
            ContextCompat.getColor(
                holder.lytEndsOn.context,
                R.color.medicine_expired
            )
        )
        holder.txtMedStatus.visibility = View.GONE
        holder.scheduleLabel.setText(R.string.medicine_expired)
        holder.scheduleListExpandedLabel.visibility = View.INVISIBLE
        holder.txtMoreSchedule.visibility = View.GONE

        //set status text elements

        holder.txtMedStatusExpanded.setText(R.string.medicine_expired)
        holder.txtMedStatusExpanded.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(
                holder.txtMedStatusExpanded.context,
                R.drawable.med_discontinued
            ),
            null,
            null,
            null
        )
        // Overrides the "ends on" label that scheduledMedicine or prnMedicine set earlier in the
        // same bind.
        holder.txtEndsOnLabel.setText(R.string.text_ended_on)
        holder.txtEndDateExpanded.text = holder.txtEndDateExpanded.context.getString(
            R.string.medicine_expired
        ) + " " + DateHelper.convertToDateString(item.to_be_taken_till)

        //set visibile elements
        holder.scheduleLabel.visibility = View.VISIBLE
        //end divider expanded  card visiblle
        holder.vwSeparatorExpandedCard.visibility = View.VISIBLE
        //expanded instructions


        holder.medicineInstructionsLabel.setText(R.string.medicine_expired)
        // The separator stays INVISIBLE rather than GONE so the label and message keep their
        // positions.
        holder.medicineInstructions.setText(R.string.enddate_passsed)
        holder.vwSeparatorInstrs.setVisibility(View.INVISIBLE)
        holder.medicineInstructionsLabel.visibility = View.VISIBLE
        holder.medicineInstructions.setVisibility(View.VISIBLE)
    }

    /**
     * Styles an active, unexpired card. It shows instructions when present and fills the schedule
     * lists in one of three ways: scheduled for today, scheduled but not today, or PRN.
     */
    private fun medicineActive(
        holder: MedicineViewHolder,
        item: MedicineAdherenceModel,
        isScheduledForToday: Boolean
    ) {

        //set lyt endsOn
        holder.lytEndsOn.setBackgroundColor(
            ContextCompat.getColor(
                holder.lytEndsOn.context,
                R.color.medicine_active
            )
        )
        holder.lytExpandedHeader.setBackgroundColor(
            ContextCompat.getColor(
                holder.lytEndsOn.context,
                R.color.medicine_active
            )
        )
        holder.txtMedStatus.setText(R.string.medicine_active)
        holder.txtMedStatus.visibility = View.VISIBLE
        holder.scheduleListExpanded.visibility = View.VISIBLE
        holder.scheduleList.visibility = View.VISIBLE
        //set status text elements

        holder.txtMedStatusExpanded.setText(R.string.medicine_active)
        holder.txtMedStatusExpanded.setCompoundDrawablesWithIntrinsicBounds(R.drawable.med_active, 0, 0, 0)

        // Instructions are shown only when longer than one character. For example, null or "x"
        // hides the label, text and separator, while "Take with food" shows all three.
        when (item.medicineInstructions) {
            null -> {
                holder.vwSeparatorInstrs.visibility = View.GONE
                holder.medicineInstructionsLabel.visibility = View.GONE
                holder.medicineInstructions.visibility = View.GONE
            }
            else -> {
                when{
                    item.medicineInstructions!!.length > 1 ->{
                        holder.medicineInstructionsLabel.setText(R.string.instructions)
                        holder.medicineInstructions.text = item.medicineInstructions
                        holder.vwSeparatorInstrs.visibility = View.VISIBLE
                        holder.medicineInstructionsLabel.visibility = View.VISIBLE
                        holder.medicineInstructions.visibility = View.VISIBLE
                    }
                    else -> {
                        holder.vwSeparatorInstrs.visibility = View.GONE
                        holder.medicineInstructionsLabel.visibility = View.GONE
                        holder.medicineInstructions.visibility = View.GONE
                    }
                }
            }
        }



        // Non-PRN cards hide the collapsed list and use the time-of-day icons and the "more
        // dosages" text instead. The expanded list shows all schedules either way.
        if (!item.prn) {
            //if medicine is scheduled
            //total schedule count
            holder.scheduleList.visibility = View.GONE
            // Counts every schedule on the item, not only today's; this count goes into the "more
            // dosages" text.
            val moreScheduleCount = item.schedules?.size ?: 0
            if (isScheduledForToday) {
                //if medicine is scheduled for today
                //set visible elements
                holder.scheduleLabel.visibility = View.VISIBLE
                holder.scheduleListExpandedLabel.visibility = View.VISIBLE
                holder.scheduleLabel.setText(R.string.today_header)
                holder.scheduleListExpandedLabel.setText(R.string.today_header)
                //set no schedule today textview
                holder.noDosagesTodayExpanded.visibility = View.GONE
                // The expanded adapter gets a mutable copy of the schedules, or null when there
                // are none. isToday is set only on this today branch.
                val adapter = ScheduleMedicinesExpandedAdapterMedicine(item.schedules?.toMutableList())
                adapter.isToday = true
                adapter.isInCardAdapter
                holder.scheduleListExpanded.adapter = adapter
                setTodayScheduleCollapsed(item, holder)
            } else {
                //not scheduled for today
                //set visible elements and texts
                holder.scheduleLabel.visibility = View.VISIBLE
                holder.scheduleListExpandedLabel.visibility = View.VISIBLE
                holder.scheduleLabel.setText(R.string.schedule_header)
                holder.scheduleListExpandedLabel.setText(R.string.schedule_header)
                //notodayDosage
                val collapsedTxt = holder.noScheduleCollapsed.context.getString(R.string.no_dosage_today)
                holder.noScheduleCollapsed.text = collapsedTxt
                holder.noDosagesTodayExpanded.visibility = View.VISIBLE
                val adapter = ScheduleMedicinesExpandedAdapterMedicine(item.schedules?.toMutableList())
                adapter.isInCardAdapter
                holder.scheduleListExpanded.adapter = adapter
            }
            // For example, an item with 3 schedules shows the more-dosages text filled with 3. An
            // item with no schedules hides the text, which also covers the no-schedule message set
            // in onBindViewHolder.
            if (moreScheduleCount > 0) {
                holder.txtMoreSchedule.text =
                    holder.lytCardCollapsed.context.getString(R.string.text_more_dosages, moreScheduleCount)
                holder.txtMoreSchedule.visibility = View.VISIBLE
            } else {
                holder.txtMoreSchedule.visibility = View.GONE
            }
        } else {
            //if medicine is prn
            //set elements visibile
            holder.scheduleLabel.visibility = View.VISIBLE
            holder.scheduleListExpandedLabel.visibility = View.VISIBLE
            holder.scheduleLabel.setText(R.string.dosage_header_schedule)
            holder.scheduleListExpandedLabel.setText(R.string.dosage_header_schedule)
            // PRN cards list their schedules directly in the collapsed card, using the
            // prescription adapter flagged for in-card use. The expanded list uses the medicine
            // schedule adapter.
            val adapter = SchedulePrescriptionAdapterMedicine(item.schedules?.toMutableList())
            adapter.isInCardAdapter = true
            holder.scheduleList.adapter = adapter
            val adapterExpanded = ScheduleMedicinesExpandedAdapterMedicine(item.schedules?.toMutableList())
            holder.scheduleListExpanded.adapter = adapterExpanded
            holder.scheduleList.visibility = View.VISIBLE
            holder.txtMoreSchedule.visibility = View.GONE
        }


    }

    /**
     * Styles a discontinued card. The end-date area shows the discontinued date, both schedule
     * lists are hidden, and the instructions area shows the reason for discontinuing.
     */
    @SuppressLint("SetTextI18n")
    private fun medicineDiscontinued(holder: MedicineViewHolder, item: MedicineAdherenceModel) {
        //set lyt endsOn
        holder.lytEndsOn.setBackgroundColor(
            ContextCompat.getColor(
                holder.lytEndsOn.context,
                R.color.medicine_discontinued
            )
        )
        holder.lytExpandedHeader.setBackgroundColor(
            ContextCompat.getColor(
                holder.lytEndsOn.context,
                R.color.medicine_discontinued
            )
        )
        // Replaces the "ends on" label and the end day/month set earlier with the discontinued
        // date, so the day text is made visible again even for PRN items.
        holder.txtEndsOnLabel.setText(R.string.text_discontinued_on)
        holder.txtEndDay.visibility = View.VISIBLE
        // Discontinued items must carry a numeric discontinuedOn; the !! and toLong() need it.
        holder.txtEndDay.text = DateHelper.getDay(item.discontinuedOn!!.toLong())
        holder.txtEndMonth.text = DateHelper.getMonth(item.discontinuedOn!!.toLong())
        holder.txtEndDateExpanded.text = holder.txtEndDateExpanded.context.getString(R.string.text_discontinued_on) +
                " " +
                DateHelper.convertToDateString(item.discontinuedOn)
        holder.txtMedStatus.visibility = View.GONE
        holder.txtMedStatusExpanded.setText(R.string.medicine_discontinued)
        holder.txtMedStatusExpanded.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.med_discontinued,
            0,
            0,
            0
        )
        holder.scheduleList.visibility = View.GONE
        holder.scheduleLabel.setText(R.string.medicine_discontinued)
        holder.scheduleListExpanded.visibility = View.GONE
        holder.scheduleListExpandedLabel.visibility = View.INVISIBLE
        holder.vwSeparatorExpandedCard.visibility = View.GONE
        holder.txtMoreSchedule.visibility = View.GONE

        //set visible
        holder.medicineInstructionsLabel.visibility = View.VISIBLE
        holder.medicineInstructions.visibility = View.VISIBLE
        holder.medicineInstructionsLabel.setText(R.string.medicine_discontinued_reason)
        // The reason follows the same length rule as instructions. A null reason or one of a
        // single character shows the not-available text instead.
        if (item.reasonToDiscontinue != null) {
            if (item.reasonToDiscontinue!!.length > 1){
                holder.medicineInstructions.text = item.reasonToDiscontinue
            }else{
                holder.medicineInstructions.setText(R.string.not_available)
            }

        } else {
            holder.medicineInstructions.setText(R.string.not_available)
        }

    }

    /**
     * Implemented by the host screen. Both callbacks receive the adapter position that was
     * captured when the row was bound, and the host looks up the item from it.
     */
    interface MedicineActionsListener {
        fun editMedicine(position: Int)
        fun discontinueMedicine(position: Int)
    }


}
