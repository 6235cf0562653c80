/*
 * Collects one medicine entry for a patient: the type, unit, dosage, either as-needed (PRN) or
 * scheduled dosing, instructions and an end date. The entry is then either sent to the view model
 * to add or update, or handed back to the calling screen as a result. Spinner selections chain
 * together: a type pick rebuilds the unit spinner, and a unit pick reloads the dosage values and
 * rebuilds the schedule list adapter. The listeners, dialogs and save path all change shared
 * state: medicineUIModel, frequencySchedules, endDate and the Calendar cal. onCreate reads the
 * intent and initializes the view model before it sets up observers and fills data, because save
 * results arrive through the observed save status.
 */
package com.rentador.medicines.addEditMEDICINE

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText

import client.medicines.models.UserMedicine

import com.rentador.medicines.R
import com.rentador.medicines.addEditPRESCRIPTIONS.getTypeImage
import com.rentador.medicines.helpers.DateHelper
import com.rentador.medicines.helpers.MedConstants
import com.rentador.medicines.helpers.MedicineHelper
import com.rentador.medicines.helpers.MedicineUtils

import kotlinx.android.synthetic.main.activity_add_medicine_new.*

import java.util.Calendar

/**
 * The activity is itself the click listener for the two schedule radio options, the row callback
 * target for the schedule adapter, and the callback for the end-date picker.
 */
class NewAddMedicineActivity : AppCompatActivity(), View.OnClickListener,
    AddMedcineScheduleAdapterMedicine.MedicineScheduleRowListener, DatePickerDialog.OnDateSetListener {
    /**
     * Only year, month and day are replaced in the shared cal, so the time of day it already held
     * is kept. For example, a cal created at 14:30 gives an endDate at 14:30 on the picked day.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, month)
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        updateDateInView(cal)
    }


    /**
     * The position indexes frequencySchedules directly, which is the same list the adapter was
     * built with. Only that row is redrawn.
     */
    override fun pickTimeForSchedule(position: Int, selectedHour: Int, selectedMinute: Int) {
        frequencySchedules[position].time = DateHelper.getTime(selectedHour, selectedMinute)
        frequencyScheduleAdapter?.notifyItemChanged(position)
    }

    /**
     * The dosage string comes from the row's own picker and is stored as given.
     */
    override fun pickDosageSchedule(position: Int, s: String) {
        frequencySchedules[position].dosage = s
        frequencyScheduleAdapter?.notifyItemChanged(position)
    }

    /**
     * A position of -1 is skipped because removeAt(-1) would throw. Any other index is removed
     * from the list first and then from the adapter's view, which keeps the two aligned.
     */
    override fun removeSchedule(position: Int) {
        if (position != -1) {
            frequencySchedules.removeAt(position)
            frequencyScheduleAdapter?.notifyItemRemoved(position)
        }
    }

    /**
     * Intent extras are read lazily on first use. Callers must supply exactly these literal keys,
     * or the value is null.
     */
    private val patientId by lazy {
        intent.getStringExtra("com.lanridor.medicineLibrary.user_id")
    }

    private val token by lazy {
        intent.getStringExtra("com.lanridor.meicineLibrary.token")
    }

    private val assignerId by lazy {
        intent.getStringExtra("ASSIGNERID")
    }

    /**
     * A value of 0 means no upper bound; setUpDatePicker applies a max date only when the value is
     * nonzero.
     */
    private val maxDate by lazy {
        intent.getLongExtra("MAXDATE", 0L)
    }

    /**
     * A value of 0 means add and 1 means edit. It selects the toolbar title, chooses between
     * addMedicine and updateMedicine, and decides whether sendResult includes the list position.
     */
    private val medicineMode by lazy {
        intent.getIntExtra("MEDICINEMODE", MedConstants.ADDMEDICINE)
    }

    private val medicinePosition by lazy {
        intent.getIntExtra("MEDICINE_POSITION", 0)
    }

    /**
     * When true, the finished model is returned to the caller through sendResult and the view
     * model is never called.
     */
    private val medicineListMode by lazy {
        intent.getBooleanExtra("MEDICINELISTMODE", false)
    }

    /**
     * The view model is scoped to this activity through ViewModelProviders, so its save status
     * survives configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(AddMedicineViewModel::class.java)
    }

    /**
     * The adapter is rebuilt on every unit selection. It stays null until the first one, and that
     * is why clearing the rows is gated on it being non-null.
     */
    private var frequencyScheduleAdapter: AddMedcineScheduleAdapterMedicine? = null

    /**
     * This adapter is created once. A position in it maps to a unit array through
     * viewModel.getMedicineUnitArray.
     */
    private val medicineTypeAdapter by lazy {
        ArrayAdapter.createFromResource(
            this,
            R.array.medicine_types,
            android.R.layout.simple_spinner_item
        ).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }
    }

    private var medicineUnitAdapter: ArrayAdapter<CharSequence>? = null

    /**
     * The calendar starts at the current time. It sets the picker's initial and minimum dates, is
     * overwritten by onDateSet, and is moved to endDate each time the picker opens.
     */
    private val cal = Calendar.getInstance()

    /**
     * The entry being edited. Both fillData overloads replace it as a whole.
     */
    private var medicineUIModel: MedicineUIModel = MedicineUIModel()

    private var progressDialog: ProgressDialog? = null

    /**
     * The dosage choices for the current unit. Index 0 is the default dosage for new schedule rows
     * and for a PRN entry with no saved schedule.
     */
    internal var dosageArray: ArrayList<String> = ArrayList()

    /**
     * The schedule adapter is given this list, so changing it in place and then calling the
     * matching notify method keeps the list and the view in step.
     */
    private var frequencySchedules: ArrayList<Schedules> = arrayListOf()

    /**
     * Null means no end date has been chosen yet, and a scheduled save is refused in that case.
     */
    private var endDate: Long? = null

    /**
     * The listener carries the unit index to preselect. Each type pick rebuilds the unit spinner
     * from that type's unit array and records the type label.
     */
    private fun medicineTypeListener(unitSelected: Int): AdapterView.OnItemSelectedListener {
        return object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(spinner: AdapterView<*>, container: View?, position: Int, id: Long) {
                setUpMedicineUnitAdapter(unitSelected, viewModel.getMedicineUnitArray(position))
                medicineUIModel?.type = spinner.selectedItem.toString()
            }

            override fun onNothingSelected(arg0: AdapterView<*>) {

            }
        }
    }

    /**
     * The listener carries the unit array resource id so that dosage lookup can use both the array
     * and the position. When the "no unit" entry is chosen, the unit falls back to the type name;
     * for example, a CAPSULE with no unit stores its unit as "CAPSULE".
     */
    private fun medicineUnitListener(medicineArray: Int): AdapterView.OnItemSelectedListener {
        return object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(spinner: AdapterView<*>, container: View?, position: Int, id: Long) {
                setUpDosageAdapter(medicineArray, position)
                if (spinner_typeUnits.selectedItem.toString() != getString(R.string.no_unit)) {
                    medicineUIModel?.unit = spinner_typeUnits.selectedItem.toString()
                } else {
                    medicineUIModel?.unit = medicineUIModel?.type
                }
            }

            override fun onNothingSelected(arg0: AdapterView<*>) {

            }
        }
    }

    /**
     * The order matters: the intent values and view model setup must be in place before fillData,
     * because fillData's spinner selections trigger the unit and dosage setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_medicine_new)
        setSupportActionBar(toolbar_home_page)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Any mode other than 0 or 1 leaves the default title.
        when (medicineMode) {
            MedConstants.ADDMEDICINE -> supportActionBar?.title = getString(R.string.add_medicine)
            MedConstants.EDITMEDICINE -> supportActionBar?.title = getString(R.string.edit_medicine)
        }
        medicineUIModel?.medicineId = intent.getStringExtra("SELECTEDMEDICINEID")
        medicineUIModel?.name = intent.getStringExtra("SELECTEDMEDICINENAME")
        // A care-plan end date presets both endDate and toBeTakenTill. The no-argument fillData
        // rebuilds the model without toBeTakenTill, but endDate survives and saveMedicine writes
        // it back.
        if (intent.getLongExtra("CAREPLAN_END_DATE", 0L) != 0L) {
            endDate = intent.getLongExtra("CAREPLAN_END_DATE", 0L)
            medicineUIModel?.toBeTakenTill = endDate
        }
        viewModel.initialize(token)
        setUpDataObservers()
        setUpActions()
        // In edit mode the existing entry arrives as a parcelable. Otherwise the entry starts
        // blank apart from the name and id.
        if (intent.hasExtra("MEDICINEDATA")) {
            fillData(intent.getParcelableExtra("MEDICINEDATA"))
        } else {
            fillData()
        }
    }

    /**
     * On the first call the adapter is still null, so any schedules loaded by
     * fillData(medicineData) are kept. Every later unit change clears the rows, because their
     * dosages came from the old dosage array. In PRN mode the dosage label shows the saved first
     * dosage if there is one, and otherwise the first dosage option.
     */
    private fun setUpDosageAdapter(medicineUnitID: Int, position: Int) {
        if (frequencyScheduleAdapter != null) {
            frequencySchedules.clear()
        }
        dosageArray = ArrayList(resources.getStringArray(viewModel.getDosageValuesID(medicineUnitID, position)).asList())
        if (radio_chooseSchedule.checkedRadioButtonId == R.id.option_prn) {
            txt_prnDosageValue.text =
                if (medicineUIModel?.schedules?.isNotEmpty() == true) medicineUIModel?.schedules?.first()?.dosage else dosageArray[0]
        }
        frequencyScheduleAdapter = AddMedcineScheduleAdapterMedicine(frequencySchedules, this, dosageArray)
        rcVw_frequencySchedule.layoutManager = LinearLayoutManager(this)
        rcVw_frequencySchedule.isNestedScrollingEnabled = false
        rcVw_frequencySchedule.adapter = frequencyScheduleAdapter
    }

    /**
     * The new row uses the default time string, the first dosage option and the current unit, and
     * createdOn is parsed to a Long. The row depends on dosageArray having already been loaded by
     * a unit selection.
     */
    private fun setUpActions() {
        option_prn.setOnClickListener(this)
        option_scheduled.setOnClickListener(this)
        btn_addFrequency.setOnClickListener {
            frequencySchedules.add(
                Schedules(
                    getString(R.string.default_schedule_time), dosageArray[0], medicineUIModel?.unit,
                    startDate = medicineUIModel?.createdOn!!.toLong()
                )
            )
            // The row was appended to the end of the list, so the inserted index is size - 1.
            frequencyScheduleAdapter?.notifyItemInserted(frequencySchedules.size - 1)
        }
        txt_prnDosageValue.setOnClickListener(NewAddMedicineActivitySetUpActionsClosure2(this))
        btn_saveMedicine.setOnClickListener {
            saveMedicine()
        }
    }

    /**
     * Fields common to both modes are set first, and the checked radio button then chooses the
     * save path. If neither option is checked, nothing is saved.
     */
    private fun saveMedicine() {
        medicineUIModel?.type = spinner_typeOption.selectedItem.toString()
        medicineUIModel?.type_drawable = getTypeImage(medicineUIModel?.type)
        medicineUIModel?.updatedOn = DateHelper.getTodayInMills().toString()
        medicineUIModel?.toBeTakenTill = endDate
        val checkedRadioButtonId = radio_chooseSchedule.checkedRadioButtonId
        if (checkedRadioButtonId == R.id.option_prn) {
            savePrnMedicine()
        } else if (checkedRadioButtonId == R.id.option_scheduled) {
            saveScheduledMedicine()
        }
    }

    /**
     * A PRN entry stores its dosage as a single schedule with a null time. The list is cleared
     * first so that exactly one such row exists. Instructions are required; without them only an
     * error and a snackbar are shown.
     */
    private fun savePrnMedicine() {
        val dosageQuantity = txt_prnDosageValue.text.toString()
        medicineUIModel?.quantity = dosageQuantity
        frequencySchedules.clear()
        frequencySchedules.add(
            Schedules(
                time = null,
                dosage = dosageQuantity,
                unit = medicineUIModel?.unit,
                startDate = medicineUIModel?.createdOn!!.toLong()
            )
        )
        medicineUIModel?.schedules = frequencySchedules
        if (edt_prnInstructions.text.toString().isEmpty()) {
            edt_prnInstructions.error = getString(R.string.text_instr_error)
            edt_prnInstructions.requestFocus()
            MedicineUtils.showSnackBar(
                txt_medName,
                this@NewAddMedicineActivity,
                getString(R.string.text_instr_error),
                Snackbar.LENGTH_SHORT
            )
        } else {
            medicineUIModel?.instructions = edt_prnInstructions.text.toString()
            medicineUIModel?.prn = true
            if (!medicineListMode) {
                val medicineAPIModel = MedicineHelper.convertToPrnMedicineUItoAPIModel(
                    medicineUIModel, patientId,
                    assignerId
                )
                addMedicine(medicineAPIModel)
            } else {
                sendResult(medicineUIModel!!)
            }
        }
    }

    /**
     * Mode 0 adds; any other mode updates. The outcome arrives later through the observer set up
     * in setUpDataObservers.
     */
    private fun addMedicine(medicineAPIModel: UserMedicine) {
        if (medicineMode == MedConstants.ADDMEDICINE) {
            viewModel.addMedicine(medicineAPIModel)
        } else {
            viewModel.updateMedicine(medicineAPIModel)
        }
    }

    /**
     * The list position is included only in edit mode so that the caller can replace the matching
     * item. The activity then finishes with RESULT_OK.
     */
    private fun sendResult(result: MedicineUIModel) {
        val resultIntent = Intent()
        resultIntent.putExtra("MEDICINEDATA", result)
        if (medicineMode == MedConstants.EDITMEDICINE) {
            resultIntent.putExtra("MEDICINE_POSITION", medicinePosition)
        }
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    /**
     * Validation checks the instructions first, then endDate, then that at least one schedule row
     * exists. Each failure shows its own message, and nothing is saved until all three pass.
     */
    private fun saveScheduledMedicine() {
        val occurenceTypeString = getString(R.string.occuranceType)
        if (edt_asScheduledInstructions.text.toString().isEmpty()) {
            edt_asScheduledInstructions.error = getString(R.string.text_instr_error)
            edt_asScheduledInstructions.requestFocus()
            MedicineUtils.showSnackBar(
                txt_medName,
                this@NewAddMedicineActivity,
                getString(R.string.text_instr_error),
                Snackbar.LENGTH_SHORT
            )
        } else {
            medicineUIModel?.instructions = edt_asScheduledInstructions.text.toString()
            medicineUIModel?.prn = false
            medicineUIModel?.schedules = frequencySchedules
            medicineUIModel?.recurrenceType = occurenceTypeString
            medicineUIModel?.recurrence = viewModel.getFrequency(spinner_recurrenceOptions.selectedItemPosition)
            // The frequency is the spinner index plus one, so the third recurrence option gives a
            // frequency of 3.
            medicineUIModel?.frequency = spinner_recurrenceOptions.selectedItemPosition + 1
            // Summaries are built from the adapter's items before the end-date check. This
            // replaces model.schedules with copies, while frequencySchedules itself stays
            // unchanged.
            applyScheduleSummary(medicineUIModel!!, frequencyScheduleAdapter?.items!!)
            if (endDate == null) {
                edt_takenTillDate.error = getString(R.string.text_date_error)
                edt_takenTillDate.requestFocus()
                MedicineUtils.showSnackBar(
                    txt_medName,
                    this@NewAddMedicineActivity,
                    getString(R.string.no_expiry_date),
                    Snackbar.LENGTH_SHORT
                )
            } else if (frequencySchedules.isEmpty()) {
                MedicineUtils.showSnackBar(
                    txt_medName,
                    this@NewAddMedicineActivity,
                    getString(R.string.no_schedule_added),
                    Snackbar.LENGTH_SHORT
                )
            } else {
                medicineUIModel?.toBeTakenTill = endDate
                if (!medicineListMode) {
                    val medicineAPIModel = MedicineHelper.convertToAsScheduledMedicineUItoAPIModel(
                        medicineUIModel, patientId, assignerId
                    )
                    addMedicine(medicineAPIModel)
                } else {
                    sendResult(medicineUIModel!!)
                }
            }
        }
    }

    /**
     * The keyboard is hidden first. Switching mode calls fillData(), which resets the model to its
     * name, id and createdOn and clears the rows, so input entered under the other mode is
     * discarded.
     */
    override fun onClick(v: View?) {
        if (v != null) {
            dismissKeyboard(v)
        }
        when (v?.id) {
            R.id.option_prn -> {
                fillData()
                lyt_prnSchedule.visibility = View.VISIBLE
                lyt_asScheduled.visibility = View.GONE
            }
            R.id.option_scheduled -> {
                fillData()
                lyt_prnSchedule.visibility = View.GONE
                lyt_asScheduled.visibility = View.VISIBLE
            }
        }
    }

    private fun dismissKeyboard(view: View) {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Each save state is mapped to one UI reaction: progress, success or error.
     */
    private fun setUpDataObservers() {
        viewModel.medicineSaveStatus.observe(this, Observer {
            when (it) {
                is MedicineSaveState.IsProgress -> showProgress()
                is MedicineSaveState.Success -> showSuccess()
                is MedicineSaveState.Error -> showError()
            }
        })
    }

    /**
     * The dialog is indeterminate and cannot be cancelled. Its reference is kept so that the
     * success and error handlers can dismiss it.
     */
    private fun showProgress() {
        progressDialog = ProgressDialog.show(
            this@NewAddMedicineActivity,
            getString(R.string.text_please_wait),
            getString(R.string.text_please_wait_desc),
            true,
            false
        )
    }

    /**
     * The success dialog cannot be cancelled, so only its OK button returns the result and closes
     * the screen.
     */
    private fun showSuccess() {
        dismissProgress()
        val dialogBuilder = AlertDialog.Builder(this)
        val inflater = this.layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_med_save_success, null)
        dialogBuilder.setView(dialogView)
        val alertDialog = dialogBuilder.create()
        dialogView.findViewById<Button>(R.id.btn_dialogOk).setOnClickListener {
            alertDialog.dismiss()
            sendResult(medicineUIModel!!)
        }
        alertDialog.setCancelable(false)
        alertDialog.show()
    }

    private fun dismissProgress() {
        progressDialog?.dismiss()
    }

    /**
     * After an error the form stays open with its input intact, so the user can try saving again.
     */
    private fun showError() {
        dismissProgress()
        MedicineUtils.showSnackBar(
            txt_medName,
            this@NewAddMedicineActivity,
            getString(R.string.text_med_save_error),
            Snackbar.LENGTH_SHORT
        )
    }

    /** Code to fill data to views */
    private fun fillData() {
        // This is the reset path. It keeps the name and id, keeps createdOn but defaults it to
        // today when it is null, empty or "0", and rebuilds every other field fresh with updatedOn
        // set to today.
        txt_medName.text = medicineUIModel?.name
        if (medicineUIModel?.createdOn == null || medicineUIModel?.createdOn == "" || medicineUIModel?.createdOn == "0") {
            medicineUIModel?.createdOn = DateHelper.getTodayInMills().toString()
        }
        medicineUIModel = MedicineUIModel(
            name = medicineUIModel?.name, medicineId = medicineUIModel?.medicineId,
            assignerId = assignerId, createdOn = medicineUIModel?.createdOn,
            updatedOn = DateHelper.getTodayInMills().toString()
        )
        if (medicineUIModel?.type != null) {
            setUpMedicineTypeAdapter(
                viewModel.getMedicineTypePosition(medicineUIModel!!),
                viewModel.getMedicineUnitPosition(medicineUIModel!!)
            )
        } else {
            setUpMedicineTypeAdapter()
        }
        // Rows are cleared only when an adapter already exists. Before the first unit selection
        // there are no rows to clear.
        if (frequencyScheduleAdapter != null) {
            frequencySchedules.clear()
        }
        setUpDatePicker()
    }

    /**
     * This is the edit path. It adopts the given model and makes its stored schedules the row
     * list. The prn flag chooses which layout and radio button are shown, and a PRN entry shows
     * the dosage of its first schedule.
     */
    private fun fillData(medicineData: MedicineUIModel) {
        txt_medName.text = medicineData.name
        medicineUIModel = medicineData
        if (medicineUIModel?.type != null) {
            setUpMedicineTypeAdapter(
                viewModel.getMedicineTypePosition(medicineUIModel!!),
                viewModel.getMedicineUnitPosition(medicineUIModel!!)
            )
        } else {
            setUpMedicineTypeAdapter()
        }
        if (medicineUIModel?.schedules != null) {
            frequencySchedules = medicineUIModel?.schedules!!
        }
        if (medicineUIModel?.prn!!) {
            option_prn.isChecked = true
            option_scheduled.isChecked = false
            txt_prnDosageValue.text = frequencySchedules.first().dosage.toString()
            lyt_prnSchedule.visibility = View.VISIBLE
            lyt_asScheduled.visibility = View.GONE
            edt_prnInstructions.setText(medicineUIModel?.instructions)
        } else {
            option_prn.isChecked = false
            option_scheduled.isChecked = true
            lyt_prnSchedule.visibility = View.GONE
            lyt_asScheduled.visibility = View.VISIBLE
            edt_asScheduledInstructions.setText(medicineUIModel?.instructions)
        }
        // A toBeTakenTill value that is set and other than 0 fills the date field and endDate, so the picker then
        // opens on that date.
        if (medicineUIModel?.toBeTakenTill != null && medicineUIModel?.toBeTakenTill != 0L) {
            edt_takenTillDate.setText(DateHelper.convertToDateString(medicineUIModel?.toBeTakenTill?.toString()))
            endDate = medicineUIModel?.toBeTakenTill!!
        }
        setUpDatePicker()
    }

    /**
     * Both positions default to 0, which is the first entry. The listener then drives the unit and
     * dosage setup when the spinner reports its selection.
     */
    private fun setUpMedicineTypeAdapter(typeSelected: Int = 0, unitSelected: Int = 0) {
        spinner_typeOption.adapter = medicineTypeAdapter
        spinner_typeOption.setSelection(typeSelected)
        spinner_typeOption.onItemSelectedListener = medicineTypeListener(unitSelected)
    }

    /**
     * Each type has its own unit resource array, so the unit adapter is recreated every time the
     * type changes.
     */
    fun setUpMedicineUnitAdapter(selection: Int, array: Int) {
        medicineUnitAdapter = ArrayAdapter.createFromResource(this, array, android.R.layout.simple_spinner_item)
        medicineUnitAdapter?.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner_typeUnits.adapter = medicineUnitAdapter
        spinner_typeUnits.setSelection(selection)
        spinner_typeUnits.onItemSelectedListener = medicineUnitListener(array)
    }

    /**
     * The dialog is built once per call with its minimum date fixed at cal's time at that moment;
     * for example, when the screen is opened fresh the minimum is today. A maximum date is applied
     * only when maxDate is nonzero.
     */
    private fun setUpDatePicker() {
        val datePickerDialog = DatePickerDialog(
            this, this,
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        )
        //add min date
        datePickerDialog.datePicker.minDate = cal.timeInMillis

        if (maxDate != 0L) {
            datePickerDialog.datePicker.maxDate = maxDate
        }
        // On each tap, cal is first moved to a saved nonzero endDate so the picker opens on that
        // date rather than the last one shown.
        edt_takenTillDate.setOnClickListener {
            if (endDate != null && endDate != 0L) {
                cal.timeInMillis = this.endDate!!
            }
            datePickerDialog.datePicker.updateDate(
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
            )
            datePickerDialog.show()
        }

    }

    /**
     * Stores the picked instant, clears the error that the scheduled-save check may have set, and
     * shows the formatted date.
     */
    private fun updateDateInView(calendar: Calendar) {
        this.endDate = calendar.timeInMillis
        edt_takenTillDate.error = null
        edt_takenTillDate.setText(DateHelper.convertToDateString(calendar.timeInMillis.toString()))
    }

    /**
     * Each schedule is copied with a summary attached, in the same order. The PRN flag selects
     * which summary format is used.
     */
    private fun applyScheduleSummary(model: MedicineUIModel, list: List<Schedules>) {
        val modifiedSchedules = java.util.ArrayList<Schedules>(list.size)
        for ((index, schedules) in list.withIndex()) {
            modifiedSchedules.add(
                index, schedules.copy(
                    schedule_summary = if (!model.prn!!) {
                        getMedicineScheduleSummary(model, schedules)
                    } else {
                        getPRNMedicineScheduleSummary(model, schedules)
                    }
                )
            )
        }
        model.schedules = modifiedSchedules
    }

    /**
     * CREAM and SPRAY get the apply or use wording and omit the unit. For example, a CAPSULE with
     * dosage "2", recurrence R and time T gives "2 CAPSULE, R, at T". Every other type includes
     * the unit, separated by two spaces.
     */
    private fun getMedicineScheduleSummary(
        model: MedicineUIModel,
        schedules: Schedules
    ): String {
        val amountOf = getString(R.string.amount_of)
        val apply = getString(R.string.apply)
        val use = getString(R.string.use)
        when (model.type) {
            "CREAM" -> return "$apply ${schedules.dosage} $amountOf ${model.type}, ${model.recurrence}, at ${schedules.time}"
            "SPRAY" -> return "$use ${schedules.dosage} $amountOf ${model.type}, ${model.recurrence}, at ${schedules.time}"
            "CAPSULE" -> return "${schedules.dosage} ${model.type}, ${model.recurrence}, at ${schedules.time}"
        }
        return "${schedules.dosage}  ${model.unit}  ${model.type}, ${model.recurrence}, at ${schedules.time}"
    }

    /**
     * This uses the same per-type wording as the scheduled summary but leaves out the recurrence
     * and time, since a PRN entry has neither.
     */
    private fun getPRNMedicineScheduleSummary(
        model: MedicineUIModel,
        schedules: Schedules
    ): String {
        val amountOf = getString(R.string.amount_of)
        val apply = getString(R.string.apply)
        val use = getString(R.string.use)
        when (model.type) {
            "CREAM" -> return "$apply ${schedules.dosage} $amountOf ${model.type}"
            "SPRAY" -> return "$use ${schedules.dosage} $amountOf ${model.type}"
            "CAPSULE" -> return "${schedules.dosage} ${model.type}"
        }
        return "${schedules.dosage}  ${model.unit}  ${model.type}"
    }

    /**
     * OK copies the entered text as it is, even if empty, into the PRN dosage label that
     * savePrnMedicine later reads. Cancel discards the input.
     */
    internal fun showEnterDialog(view: View) {
        val layoutInflater = LayoutInflater.from(view.context)
        val alertLayout = layoutInflater.inflate(R.layout.dialog_quantity_add, null)
        val quantity = alertLayout.findViewById<View>(R.id.enter_quantity) as EditText
        val btnOk = alertLayout.findViewById<Button>(R.id.btn_ok_enter_quantity)
        val btnCancel = alertLayout.findViewById<Button>(R.id.btn_cancel_add_quantity)
        val alert = AlertDialog.Builder(view.context)
        alert.setTitle(view.context.getString(R.string.enter_quantitiy))
        alert.setView(alertLayout)
        alert.setCancelable(true)
        val dialog = alert.create()
        btnOk.setOnClickListener {
            txt_prnDosageValue.text = quantity.text.toString()
            dialog.cancel()
        }
        btnCancel.setOnClickListener(NewAddMedicineActivityShowEnterDialogClosure2(dialog))
        dialog.show()

    }

    /**
     * The up button ends the screen with RESULT_CANCELED and no data. The selection is still
     * passed on to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                val intent = Intent()
                setResult(Activity.RESULT_CANCELED, intent)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
