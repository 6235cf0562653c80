/*
 * Runs a full-screen dialog that builds an intervention blueprint of a given type (vital, to-do or
 * activity) from a title or chosen vital, instructions, per-role view and edit permissions and a
 * list of repeating schedules, then hands it to the host activity. onCreate reads the type
 * argument and creates an empty blueprint. onCreateView loads the tenant's portal config, binds
 * views, fills the vital spinner from the view model's DAO and sets up the schedule list and
 * adapter. Checkbox toggles keep three role counters that the permissions getter turns into a
 * three-digit string. The toolbar save action runs saveInterventionBluePrint, then
 * saveIntervention validates every schedule, fills the blueprint, reports it to the listener and
 * offers to apply the first schedule's times to all interventions.
 */
package com.lanridor.caretaker.care_plan.custom_careplan.custom_todo

import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.rentador.com.database.internalportalconfig.InternalPortalConfigDb
import android.rentador.com.database.internalportalconfig.model.InternalPortalConfig
import android.os.Build
import android.os.Bundle
import android.rentador.com.database.session.SessionDatabase
import android.support.design.widget.FloatingActionButton
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatSpinner
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView

import client.appointment.models.Repeat
import client.appointment.models.RepeatOn
import client.appointment.models.Schedule
import client.careplan.models.InterventionBlueprint

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.lanridor.caretaker.R
import com.lanridor.caretaker.care_plan.create_careplan.ScheduleAdapter
import com.lanridor.caretaker.utils.CTUtility
import com.lanridor.caretaker.utils.CaretakerConstants

import java.util.Calendar

/**
 * The host activity must implement InterventionBlueprintListener, which onAttach enforces. This
 * class also acts as the checkbox listener for all six permission boxes and as the adapter's
 * remove listener.
 */
class AddInterventionDialogFragment : DialogFragment(), CompoundButton.OnCheckedChangeListener, ScheduleAdapter.RemoveListener {
    lateinit var fabAddSchedule: FloatingActionButton
    lateinit var addSchedulereminder: TextView
    lateinit var txtTodoTitle: AppCompatEditText
    lateinit var appCompatSpinnerVital: AppCompatSpinner
    lateinit var cbCaretakerView: CheckBox
    lateinit var txtInstructions: AppCompatEditText
    lateinit var cbPatientView: CheckBox
    lateinit var cbPatientEdit: CheckBox
    lateinit var cbGuardianView: CheckBox
    lateinit var cbGuardianEdit: CheckBox
    /**
     * Per-role counters: 0 for none, 4 for view, 2 for edit and 6 for both. They start at 0 and
     * change only in onCheckedChanged.
     */
    internal var caretakerPermission: Int = 0
    internal var guardianPermission: Int = 0
    internal var patientPermsission: Int = 0
    /**
     * The adapter is built over this same list, so every add must be followed by a notify call for
     * the rows to appear.
     */
    lateinit var schedulesList: ArrayList<Schedule>
    lateinit var recyclerView: RecyclerView
    lateinit var displayMetrics: DisplayMetrics
    lateinit var cbCaretakerEdit: CheckBox
    lateinit var schedulesAdapter: ScheduleAdapter
    private lateinit var patientPermissionLabel: TextView
    private lateinit var caretakerPermissionLabel: TextView
    private lateinit var guardianPermissionLabel: TextView
    lateinit var txtNumOfDays: AppCompatEditText
    /**
     * Maps each vital display name to its vital type. It is filled in setSpinnerVisible and read
     * with !!, so every name looked up must already be a key.
     */
    lateinit var vitalTypeMap: HashMap<String, String>
    /**
     * Holds the last vital name read from the spinner. The selectedData getter writes it.
     */
    internal var selectedVital: String? = null
    private var mListener: InterventionBlueprintListener? = null
    private var interventionBlueprint: InterventionBlueprint? = null
    private var gson: Gson? = null
    internal var type: String? = null
    private var internalPortalConfig: InternalPortalConfig? = null
    /**
     * Lazy, so the ViewModel is fetched on first use, which is the vital spinner setup during
     * onCreateView.
     */
    private val viewModel: AddInterventionViewmodel by lazy {
        ViewModelProviders.of(this).get(AddInterventionViewmodel::class.java)
    }

    /**
     * Builds the caretaker, patient and guardian digits in that order. For example, caretaker view
     * plus edit (6, written as 7), patient view (4) and guardian none (0) give "740".
     */
    private val permissions: String
        get() {
            // A combined view + edit value of 6 is stored as 7
            var caretaker = caretakerPermission
            var patient = patientPermsission
            var guardian = guardianPermission
            if (caretaker == 6) {
                // This getter works on local copies, so the fields keep their plain totals and
                // later toggles stay correct.
                caretaker = caretaker + 1
            }
            if (patient == 6) {
                patient = patient + 1
            }
            if (guardian == 6) {
                guardian = guardian + 1
            }
            // Starting with "" makes each Int append as a digit instead of being added together.
            return "" + caretaker + patient + guardian
        }

    private val selectedData: String?
        get() {
            // Reads the spinner on every access. selectedItem is null when the spinner has no
            // entries, and then this returns null, so the null checks in the save paths show the
            // select-vital error.
            selectedVital = appCompatSpinnerVital.selectedItem?.toString()
            return selectedVital
        }

    /**
     * ScheduleAdapter calls this after removing a row. This method only re-shows the reminder once
     * the list is empty; addSchedule is what hides it.
     */
    override fun itemRemoved(position: Int) {
        if (schedulesAdapter.itemCount == 0) {
            addSchedulereminder.visibility = View.VISIBLE
        }
    }

    /**
     * Passes the type through the arguments bundle so onCreate can read it back, including when
     * the fragment is recreated. The full-screen style is set before the fragment is shown.
     */
    fun newInstance(type: String): AddInterventionDialogFragment {
        val frag = AddInterventionDialogFragment()
        frag.setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle)
        val args = Bundle()
        args.putString("type", type)
        frag.arguments = args
        return frag
    }

    /**
     * Stretches the dialog window to fill both directions once the dialog exists. On API 21 and
     * above it also colours the status bar.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (dialog != null) {
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog!!.window!!.setLayout(width, height)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialog!!.window!!.statusBarColor = resources.getColor(R.color.colorPrimaryDark)
            }
        }
    }

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        try {
            // Casting a null activity to the nullable type gives null rather than throwing. A
            // non-null activity that lacks the interface is rethrown with a clearer message.
            mListener = activity as InterventionBlueprintListener?
        } catch (e: ClassCastException) {
            throw ClassCastException(activity!!.toString() + " must implement OnInterventionBlueprintCreated")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vitalTypeMap = HashMap()
        // Arguments must be present and hold "type", because later code dereferences type with !!.
        type = arguments!!.getString("type")
        // One blueprint per fragment. initType and saveIntervention fill it in place.
        interventionBlueprint = InterventionBlueprint()
        setHasOptionsMenu(true)
        gson = GsonBuilder().create()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.item_intervention_add, container, false)
        // The config is read synchronously by the current session's tenantId before initViews,
        // because initViews uses it for the role labels. A null config falls back to the string
        // resources.
        internalPortalConfig = InternalPortalConfigDb.getInstance(context!!).internalPortalConfigDao().get(SessionDatabase.getInstance(context!!).sessionDao().getCurrentSession().tenantId)
        initViews(view)
        // initType needs the title field and spinner bound, so it must run after initViews.
        initType(type)
        txtTodoTitle.isFocusable = true
        initToolBar(view)
        initCheckBox()
        schedulesList = ArrayList()
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = linearLayoutManager
        schedulesAdapter = ScheduleAdapter(context!!, schedulesList, this)
        // The list was created just above, so on this path it is always empty and the reminder is
        // shown.
        if (schedulesList.isEmpty()) {
            addSchedulereminder.visibility = View.VISIBLE
        }
        recyclerView.adapter = schedulesAdapter
        // The cache size is the current list size, which is 0 at this point.
        recyclerView.setItemViewCacheSize(schedulesList.size)
        displayMetrics = resources.displayMetrics


        return view
    }

    private fun initViews(view: View) {
        txtTodoTitle = view.findViewById(R.id.title_text)
        appCompatSpinnerVital = view.findViewById(R.id.spn_vital)
        txtInstructions = view.findViewById(R.id.notes_text)
        txtNumOfDays = view.findViewById(R.id.notes_number_of_day)
        cbCaretakerView = view.findViewById(R.id.cb_view)
        cbCaretakerEdit = view.findViewById(R.id.cb_edit)
        cbPatientView = view.findViewById(R.id.cb_patient_view)
        cbPatientEdit = view.findViewById(R.id.cb_patient_edit)
        cbGuardianView = view.findViewById(R.id.cb_guardian_view)
        cbGuardianEdit = view.findViewById(R.id.cb_guardian_edit)
        recyclerView = view.findViewById<View>(R.id.schedule_recyclerView) as RecyclerView
        fabAddSchedule = view.findViewById<View>(R.id.fab_add_schedule) as FloatingActionButton
        addSchedulereminder = view.findViewById(R.id.add_schedule_reminder)
        caretakerPermissionLabel = view.findViewById(R.id.txt_view_caretaker_permission)
        patientPermissionLabel = view.findViewById(R.id.txt_view_patient_permission)
        guardianPermissionLabel = view.findViewById(R.id.txt_view_guardian_permission)
        // Each role label uses the tenant's nomenclature name when present and otherwise the
        // default string resource.
        caretakerPermissionLabel.text = if (internalPortalConfig?.featureNomenclature?.caretaker?.name != null) internalPortalConfig?.featureNomenclature?.caretaker?.name else getString(
            R.string.caretaker)
        patientPermissionLabel.text = if (internalPortalConfig?.featureNomenclature?.patients?.name != null) internalPortalConfig?.featureNomenclature?.patients?.name else getString(
            R.string.patient)
        guardianPermissionLabel.text = if (internalPortalConfig?.featureNomenclature?.guardians?.name  != null) internalPortalConfig?.featureNomenclature?.guardians?.name else getString(
            R.string.guardian)
        // The floating button appends a fresh default schedule.
        fabAddSchedule.setOnClickListener {
            addSchedule()
        }
    }


    /**
     * Runs when the toolbar save item is tapped. For the vital type the blueprint name is the
     * selected spinner text. For every other type it is the typed title, which must be non-empty,
     * otherwise an error is shown on the field.
     */
    fun saveInterventionBluePrint() {
        if (type!!.equals(CaretakerConstants.VITAL_TYPE, ignoreCase = true)) {
            // selectedData reads the spinner on each access, so this check and the assignment
            // below read it separately.
            if (selectedData != null) {
                interventionBlueprint!!.name = selectedData
                saveIntervention()

            } else {
                // The message names the tenant's vital label, or "Vital" when none is configured.
                CTUtility.buildErrorDialog(activity as Context?,
                    getString(R.string.please_select_vital, internalPortalConfig?.featureNomenclature?.vitals?.name ?: "Vital"))
            }
        } else {
            if (txtTodoTitle.text.toString().isNotEmpty()) {
                interventionBlueprint!!.name = txtTodoTitle.text.toString()
                saveIntervention()
            } else {
                txtTodoTitle.error = getString(R.string.please_add_title)
            }
        }
    }

    /**
     * Requires at least one schedule. It validates them in order and stops at the first failure,
     * which has already shown its own error dialog. Only if all pass does it build the parameters
     * JSON, set permissions, type and schedules, and notify the listener.
     */
    fun saveIntervention() {
        var isValidated = false
        if (type!!.equals(CaretakerConstants.VITAL_TYPE, ignoreCase = true)) {
            if (selectedData != null) {
                selectedVital = selectedData
            }
        }
        // With an empty list, isValidated stays false and the else branch shows the add-schedule
        // error instead.
        if (schedulesList.size > 0) {
            for (schedules in schedulesList) {
                isValidated = validateSchedules(schedules)
                if (!isValidated) {
                    break
                }
            }
            if (isValidated) {
                val instructions = txtInstructions.text.toString()
                // The vital branch writes a JSON object with "type" and "instruction" keys. Other
                // types write only "instruction".
                if (selectedVital != null && selectedVital!!.trim { it <= ' ' }.isNotEmpty()
                    && type!!.equals(CaretakerConstants.VITAL_TYPE, ignoreCase = true)) {
                    val gson = GsonBuilder().create()
                    val mapValue = HashMap<String, String>()
                    // The type is looked up by display name. Spinner names always have an entry
                    // because the spinner and the map are filled in the same loop.
                    mapValue["type"] = vitalTypeMap[selectedVital!!]!!
                    mapValue["instruction"] = instructions
                    val data = gson.toJson(mapValue)
                    interventionBlueprint!!.parameters = data
                } else {
                    val gson = GsonBuilder().create()
                    val mapValue = HashMap<String, String>()
                    mapValue["instruction"] = instructions
                    val data = gson.toJson(mapValue)
                    interventionBlueprint!!.parameters = data
                }
                // The permissions getter is evaluated here, so it reflects the checkbox state at
                // save time.
                interventionBlueprint?.permissions = permissions
                interventionBlueprint?.type = type
                interventionBlueprint?.schedules = schedulesList
                // The listener receives the blueprint before the follow-up dialog appears, so the
                // user's answer there does not undo this call.
                mListener!!.onInterventionBlueprintAdded(interventionBlueprint!!)
                showDialogForSetTimeForInterventions()
            }
        } else {
            CTUtility.buildErrorDialog(context, getString(R.string.please_add_schedule))

        }
    }

    @SuppressLint("StringFormatInvalid")
    private fun showDialogForSetTimeForInterventions() {
        // The list is non-empty here because this is reached only after the size check. Validation
        // has also made both times non-null and non-empty.
        val startTime = schedulesList[0].occuranceStartTime!!
        val endTime = schedulesList[0].occuranceEndTime!!
        // The start and end times fill the two placeholders of the save-for-all message.
        val message = getString(R.string.save_intervention_time_for_all, startTime, endTime)
        val title = getString(R.string.set_time_intervention)
        buildDialog(context!!, message, title)

    }

    /**
     * Save passes the blueprint's first schedule to onSetTimeForAllIntervention and then closes
     * the fragment's dialog. No closes it without the callback. Because both click parameters are
     * ignored as _, dialog here is the fragment's own dialog. Exceptions are printed, not
     * rethrown.
     */
    fun buildDialog(context: Context, message: String, title: String) {
        try {
            val alertBuilder = AlertDialog.Builder(context)
            alertBuilder.setMessage(message)
            alertBuilder.setTitle(title)
            alertBuilder.setPositiveButton(getString(R.string.save)) { _, _ ->
                mListener!!.onSetTimeForAllIntervention(interventionBlueprint!!.schedules!![0])
                dialog!!.dismiss()
            }
            alertBuilder.setNegativeButton(getString(R.string.no)) { _, _ -> dialog!!.dismiss() }
            alertBuilder.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Checks run in a fixed order: frequency above 0, both times set, start before end,
     * occurrences, summary, then weekdays for a weekly repeat. The first failure shows its message
     * and returns false. A null repeat returns false with no dialog. frequency is dereferenced
     * with !!, so it must be non-null.
     */
    private fun validateSchedules(schedules: Schedule): Boolean {
        schedules.repeat?.let {
            val repeat = it
            val repeatOn = repeat.repeatOn
            val repeatType = repeat.type
            val frequency = repeat.frequency
            if (frequency!! > 0) {
                if (!validateOccurrenceTime(schedules)) {
                    CTUtility.buildErrorDialog(context, getString(R.string.please_enter_start_time_and_end_time))
                    return false
                }
                if (!validateOccurenceStartAndEndtime(schedules)) {
                    CTUtility.buildErrorDialog(context, getString(R.string.start_time_cant_ahead_of_time))
                    return false
                }
                if (!validateOccurrences(repeat)) {
                    CTUtility.buildErrorDialog(context, getString(R.string.please_select_occurrences))
                    return false
                }
                if (!validateScheduleSummary(repeat)) {
                    CTUtility.buildErrorDialog(context, getString(R.string.summary_empty))
                    return false
                }
                // Only a weekly repeat needs a weekday; any other repeat type passes once the
                // earlier checks succeed.
                if (repeatType.equals(CaretakerConstants.WEEKLY, ignoreCase = true)) {
                    if (validateWeek(repeatOn)) {
                        return true
                    } else {
                        CTUtility.buildErrorDialog(context, getString(R.string.no_days_checked))
                        return false
                    }
                } else {
                    return true
                }
            } else {
                CTUtility.buildErrorDialog(context, getString(R.string.please_select_frequency))
                return false
            }
        } ?: apply {
            return false
        }
        return false
    }

    /**
     * All seven day flags are dereferenced with !!, so none may be null. The result is true if at
     * least one day is set, and false for a null repeatOn.
     */
    private fun validateWeek(repeatOn: RepeatOn?): Boolean {
        if (repeatOn != null) {
            if (!(repeatOn.monday!!) && !(repeatOn.tuesday!!) && !(repeatOn.wednesday!!) && !(repeatOn.thursday!!) && !(repeatOn.friday!!) && !(repeatOn.saturday!!) && !(repeatOn.sunday!!)) {
                return false
            }
            return true
        }
        return false
    }

    /**
     * Both times must be non-null, non-empty and not equal, ignoring case, to the select_time
     * placeholder text shown before a time is picked.
     */
    private fun validateOccurrenceTime(schedules: Schedule): Boolean {
        return !(schedules.occuranceStartTime == null || schedules.occuranceEndTime == null || schedules.occuranceStartTime!!.isEmpty() || schedules.occuranceEndTime!!.isEmpty() || schedules.occuranceStartTime.equals(
            getString(R.string.select_time), ignoreCase = true) || schedules.occuranceEndTime.equals(
            getString(R.string.select_time), ignoreCase = true))
    }

    private fun validateOccurenceStartAndEndtime(schedules: Schedule): Boolean {
        // The start time is passed first and the end time second; CTUtility decides the ordering
        // rule.
        return CTUtility.isEndTimeLater(schedules.occuranceStartTime, schedules.occuranceEndTime)
    }

    /**
     * Occurrences is a string parsed as an Int. For example, "5" passes, while "0" and "" fail. A
     * non-numeric value makes parseInt throw NumberFormatException.
     */
    private fun validateOccurrences(repeat: Repeat): Boolean {
        val occurrences = repeat.occurances
        return !(occurrences == null || occurrences.isEmpty() || Integer.parseInt(occurrences) <= 0)
    }

    private fun validateScheduleSummary(repeat: Repeat): Boolean {
        val summary = repeat.summary
        return !(summary == null || summary.isEmpty())
    }

    /**
     * Notifying only the inserted position leaves existing rows and their edits untouched.
     */
    fun addSchedule() {
        addSchedulereminder.visibility = View.GONE
        schedulesList.add(schedule)
        schedulesAdapter.notifyItemInserted(schedulesList.size - 1)
    }


    /**
     * Each access builds a new default schedule stamped with the current time, with a DAILY repeat
     * and all seven weekday flags false.
     */
    val schedule: Schedule
        get() {
            val repeatOn = RepeatOn(false, false, false, false, false, false, false)
            val calendar = Calendar.getInstance()
            val currentDate = calendar.timeInMillis
            val repeat = Repeat(CaretakerConstants.DAILY, 0, repeatOn, 0, CaretakerConstants.OCCURRENCE_TYPE, null, null)
            return Schedule(currentDate, currentDate, "", null, false, null, true, null, null, CaretakerConstants.INTERVENTION, currentDate, 0, false, true, repeat, null, null, "", null)
        }

    private fun initCheckBox() {
        cbCaretakerView.setOnCheckedChangeListener(this)
        cbCaretakerEdit.setOnCheckedChangeListener(this)
        cbPatientView.setOnCheckedChangeListener(this)
        cbPatientEdit.setOnCheckedChangeListener(this)
        cbGuardianView.setOnCheckedChangeListener(this)
        cbGuardianEdit.setOnCheckedChangeListener(this)

    }

    /**
     * The vital type shows the spinner. Every other type shows the title field. Only the to-do and
     * activity types get their own hint; other types keep the layout's hint.
     */
    private fun initType(type: String?) {
        if (type!!.equals(CaretakerConstants.VITAL_TYPE, ignoreCase = true)) {
            setSpinnerVisible(true)
        } else {
            setTextviewVisible(true)
        }

        // After the type!! above, Kotlin smart-casts type to non-null, so no further !! is needed
        // on it.
        if (type.trim { it <= ' ' }.isNotEmpty()) {
            if (type.equals(CaretakerConstants.TODO_TYPE, ignoreCase = true)) {
                txtTodoTitle!!.hint = context!!.getString(R.string.add_to_do_title)
            } else if (type.equals(CaretakerConstants.ACTIVITY_TYPE, ignoreCase = true)) {
                txtTodoTitle!!.hint = context!!.getString(R.string.add_activity_name)
            }
        }

        // Stored now as well; saveIntervention sets it again at save time.
        interventionBlueprint!!.type = type
    }


    private fun setTextviewVisible(textviewVisible: Boolean) {
        if (textviewVisible) {
            txtTodoTitle!!.visibility = View.VISIBLE
            appCompatSpinnerVital!!.visibility = View.GONE
        }
    }

    /**
     * Loads every vital blueprint synchronously through allSync on the calling thread, here the
     * main thread during onCreateView. If a name appears twice, the map keeps the type read last.
     */
    private fun setSpinnerVisible(visible: Boolean) {
        if (visible) {
            txtTodoTitle!!.visibility = View.GONE
            appCompatSpinnerVital!!.visibility = View.VISIBLE
            val spinnerArrayList = ArrayList<String>()
            for (vitalBlueprint in viewModel.vitalBlueprintDao.allSync) {
                spinnerArrayList.add(vitalBlueprint.name)
                vitalTypeMap.put(vitalBlueprint.name, vitalBlueprint.type)
            }
            val dataAdapter = ArrayAdapter<String>(activity as Context?, android.R.layout.simple_spinner_item, spinnerArrayList)
            dataAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
            appCompatSpinnerVital!!.adapter = dataAdapter
        }
    }

    /**
     * Each box adds its weight when checked and subtracts it when unchecked, so a counter always
     * equals the sum of its checked boxes. For example, checking caretaker view then edit gives 6,
     * and unchecking view leaves 2.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (buttonView.id) {
            R.id.cb_view -> if (isChecked) {
                caretakerPermission = caretakerPermission + 4
            } else {
                caretakerPermission = caretakerPermission + -4
            }
            R.id.cb_edit -> if (isChecked) {
                caretakerPermission = caretakerPermission + 2
            } else {
                caretakerPermission = caretakerPermission + -2
            }
            R.id.cb_patient_view -> if (isChecked) {
                patientPermsission = patientPermsission + 4
            } else {
                patientPermsission = patientPermsission + -4
            }
            R.id.cb_patient_edit -> if (isChecked) {
                patientPermsission = patientPermsission + 2
            } else {
                patientPermsission = patientPermsission + -2
            }
            R.id.cb_guardian_view -> if (isChecked) {
                guardianPermission = guardianPermission + 4
            } else {
                guardianPermission = guardianPermission + -4
            }
            R.id.cb_guardian_edit -> if (isChecked) {
                guardianPermission = guardianPermission + 2
            } else {
                guardianPermission = guardianPermission + -2
            }
        }

    }

    /**
     * Produces the same JSON shape as the vital branch of saveIntervention. The type argument is a
     * vital display name and must be a key in vitalTypeMap.
     */
    fun getVitalParameters(type: String, instruction: String): String? {
        val types = HashMap<String, String>()
        types["type"] = vitalTypeMap[type]!!
        types["instruction"] = instruction
        return Gson().toJson(types)
    }

    /**
     * The menu item runs the save path; the navigation icon dismisses without saving. The title
     * appends the raw type string to the "add" text.
     */
    private fun initToolBar(view: View) {
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp)
        toolbar.inflateMenu(R.menu.menu_vitals_dialog_save)
        toolbar.title = getString(R.string.add) + " " + type
        toolbar.setOnMenuItemClickListener { item ->
            saveInterventionBluePrint()
            // Returning false reports the menu click as not consumed.
            false
        }
        toolbar.setNavigationOnClickListener { dialog!!.dismiss() }
    }
}
