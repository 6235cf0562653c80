/*
 * Shows a full-screen dialog for editing one care-plan intervention blueprint: its title or vital,
 * notes, per-role view/edit permissions and reminder schedules. The blueprint, its list position
 * and its type arrive in the arguments bundle, and onCreateView fills the views from them. The
 * toolbar's save item validates every schedule, writes name, notes, permissions and schedules back
 * into the blueprint, and hands it to the host activity through InterventionBlueprintListener.
 * Schedules are edited in tempList, which ScheduleAdapter shows, and are copied into schedulesList
 * only on save; closing copies schedulesList back into tempList. The permission checkboxes update
 * three counters that the permissions getter joins into a three-digit string.
 */
package com.lanridor.caretaker.care_plan.custom_careplan.custom_todo

import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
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
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import apiUtils.Either
import client.appointment.models.Repeat
import client.appointment.models.RepeatOn
import client.appointment.models.Schedule
import client.careplan.models.FormBlueprint
import client.careplan.models.InterventionBlueprint
import client.forms.service.FormsApi
import com.rentador.forms.FormConstants
import com.rentador.forms.forms.SelectedFormActivity
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.lanridor.caretaker.R
import com.lanridor.caretaker.Utils
import com.lanridor.caretaker.care_plan.create_careplan.ScheduleAdapter
import com.lanridor.caretaker.utils.CTUtility
import com.lanridor.caretaker.utils.CaretakerConstants
import java.io.Serializable
import java.util.Calendar
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

/**
 * Serves as its own checkbox listener, so every permission toggle updates the counters below, and
 * as the ScheduleAdapter remove listener, so the empty-schedule reminder reappears when the last
 * row goes.
 */
class TodoInterventionDialogFragment : DialogFragment(), CompoundButton.OnCheckedChangeListener, ScheduleAdapter.RemoveListener {
    /**
     * Scoped to this fragment and created on first use; it supplies the session (id, user, tenant)
     * and the vital blueprint DAO.
     */
    private val viewmodel: TodoInterventionViewmodel by lazy {
        ViewModelProviders.of(this).get(TodoInterventionViewmodel::class.java)
    }

    companion object {
        /**
         * Compared case-sensitively with the type argument in initType, while the vital and
         * medicine types are compared ignoring case.
         */
        private const val FORM_TYPE = "FORM"
    }

    /**
     * Set from the arguments in onCreate; most methods below assume it is non-null and use !! on
     * it.
     */
    private var interventionBlueprint: InterventionBlueprint? = null
    private lateinit var cbCaretakerView: CheckBox
    private lateinit var cbCaretakerEdit: CheckBox
    private lateinit var cbPatientView: CheckBox
    private lateinit var cbPatientEdit: CheckBox
    private lateinit var cbGuardianView: CheckBox
    private lateinit var cbGuardianEdit: CheckBox
    private lateinit var txtTodoTitle: AppCompatEditText
    private lateinit var appCompatSpinnerVital: AppCompatSpinner
    private lateinit var editNotes: AppCompatEditText
    private lateinit var recyclerView: RecyclerView
    private lateinit var addSchedulereminder: TextView
    private lateinit var fabAddSchedule: FloatingActionButton
    private lateinit var reviewText: TextView
    private lateinit var btnViewForm: TextView
    private lateinit var gson: Gson
    /**
     * Assigned in onAttach from the host activity; the edit, delete and set-time results all go
     * through it.
     */
    lateinit var getCallback: InterventionBlueprintListener
    private var type: String? = null
    private var selectedVital: String? = null

    private var schedulesAdapter: ScheduleAdapter? = null
    /**
     * Each role counter is the sum of 4 for view and 2 for edit, so it ranges 0 to 6 while each
     * checkbox's add and subtract stay paired.
     */
    private var caretakerPermission: Int = 0
    private var patientPermsission: Int = 0
    private var guardianPermission: Int = 0
    /**
     * Committed schedules; filled from tempList on save and copied back into tempList when the
     * dialog is closed without saving.
     */
    var schedulesList: ArrayList<Schedule> = ArrayList<Schedule>()
    /**
     * Index of the blueprint in the caller's list, returned unchanged with the edit callback.
     */
    private var position: Int = 0
    /**
     * Working schedules bound to the adapter; add and remove act on this list until save commits
     * it.
     */
    private var tempList: ArrayList<Schedule> = ArrayList<Schedule>()


    private lateinit var caretakerPermissionLabel: TextView
    private lateinit var patientPermissionLabel: TextView
    private lateinit var guardianPermissionLabel: TextView
    private var internalPortalConfig: InternalPortalConfig? = null

    /**
     * Maps each vital name shown in the spinner to its vital type; saveIntervention looks up the
     * selected name here to store the type parameter.
     */
    lateinit var vitalTypeMap: HashMap<String, String>;

    /**
     * Reading this property also writes the spinner's current item into the blueprint name, so
     * each read has that side effect.
     */
    private val selectedData: String?
        get() {
            selectedVital = appCompatSpinnerVital.selectedItem?.toString()
            interventionBlueprint!!.name = selectedVital
            return selectedVital
        }

    /**
     * Each read builds a new Schedule starting now, with every weekday off and a daily repeat, for
     * the add button.
     */
    private val schedule: Schedule
        get() {
            val currentTime = Calendar.getInstance().timeInMillis
            val repeatOn = RepeatOn(false, false, false, false,
                    false, false, false)
            val repeat = Repeat(CaretakerConstants.DAILY, 0,
                    repeatOn, 0.toLong(), CaretakerConstants.OCCURRENCE_TYPE, null, null)
            return Schedule(currentTime, 0L,
                    "", null,
                    false, null, true, null,
                    null, CaretakerConstants.INTERVENTION, currentTime, 0,
                    false, false,
                    repeat, null, null,
                    "", null)
        }


    /**
     * Joins the three counters as decimal digits; for example caretaker view+edit (6), patient
     * view (4) and guardian none (0) give "640", the same format setPermissions reads back.
     */
    private val permissions: String
        get() = "" + caretakerPermission + patientPermsission + guardianPermission


    /**
     * The adapter has already dropped the row by the time this runs, so an item count of zero
     * means the last schedule was removed.
     */
    override fun itemRemoved(position: Int) {
        if (schedulesAdapter != null) {
            if (schedulesAdapter!!.itemCount == 0) {
                addSchedulereminder.visibility = View.VISIBLE
            }
        }
    }

    /**
     * An instance method that builds a separate fragment; the caller reads the blueprint, position
     * and type back in onCreate under the same keys.
     */
    fun newInstance(interventionBlueprint: InterventionBlueprint, position: Int, type: String):
            TodoInterventionDialogFragment {
        val frag = TodoInterventionDialogFragment()
        frag.setStyle(0, R.style.FullScreenDialogStyle)
        val args = Bundle()
        args.putSerializable(CaretakerConstants.INTERVENTIONBLUEPRINT, interventionBlueprint)
        args.putInt(CaretakerConstants.POSITION, position)
        args.putString("type", type)
        frag.arguments = args
        return frag
    }

    /**
     * Needs internalPortalConfig loaded first, because the three role labels are set here from the
     * tenant's naming, falling back to the string resources.
     */
    private fun initViews(view: View) {
        editNotes = view.findViewById(R.id.notes_text)
        cbCaretakerView = view.findViewById(R.id.cb_view)
        txtTodoTitle = view.findViewById(R.id.title_text)
        appCompatSpinnerVital = view.findViewById(R.id.spn_vital)
        cbCaretakerEdit = view.findViewById(R.id.cb_edit)
        cbPatientView = view.findViewById(R.id.cb_patient_view)
        cbPatientEdit = view.findViewById(R.id.cb_patient_edit)
        cbGuardianView = view.findViewById(R.id.cb_guardian_view)
        cbGuardianEdit = view.findViewById(R.id.cb_guardian_edit)
        recyclerView = view.findViewById(R.id.schedule_recyclerView)
        fabAddSchedule = view.findViewById(R.id.fab_add_schedule)
        addSchedulereminder = view.findViewById(R.id.add_schedule_reminder)
        reviewText = view.findViewById(R.id.txt_review_enabled)
        btnViewForm = view.findViewById(R.id.btn_view_form)

        caretakerPermissionLabel = view.findViewById(R.id.txt_view_caretaker_permission)
        patientPermissionLabel = view.findViewById(R.id.txt_view_patient_permission)
        guardianPermissionLabel = view.findViewById(R.id.txt_view_guardian_permission)

        caretakerPermissionLabel.text = internalPortalConfig?.featureNomenclature?.caretaker?.name
                ?: getString(R.string.caretaker)
        patientPermissionLabel.text = internalPortalConfig?.featureNomenclature?.patients?.name
                ?: getString(R.string.patient)
        guardianPermissionLabel.text = internalPortalConfig?.featureNomenclature?.guardians?.name
                ?: getString(R.string.guardian)

        fabAddSchedule.setOnClickListener { addSchedule() }
        // The parameters string is JSON; the form id is read from its formBlueprintId key each
        // time the button is tapped.
        btnViewForm.setOnClickListener {
            interventionBlueprint?.parameters?.let {
                val hashMap = HashMap<String, String>()
                val gson = GsonBuilder().create()
                val nMap = gson.fromJson<Map<String, String>>(it, hashMap.javaClass) as Map<String, String>
                val formId = nMap["formBlueprintId"]
                viewForm(formId)


            }
        }

    }

    /**
     * Does nothing for a null or empty id; otherwise fetches the form on a background pool and,
     * back on the UI thread, opens it or shows an error snackbar.
     */
    private fun viewForm(formId: String?) {
        if (formId != null && formId.isNotEmpty()) {
            launch(UI) {
                val token = viewmodel.session.id
                getForm(formId, token,FormsApi.api).let {
                    if (it != null) displayForm(it)
                    else {
                        Utils.showSnackBar(btnViewForm, context, getString(R.string.something_went_wrong), -1)
                    }
                }
            }
        }

    }

    /**
     * The type must be non-null, as the !! on the safe call throws otherwise; for the form type
     * the view-form button appears only if parameters hold a non-blank formBlueprintId.
     */
    private fun initType(type: String?) {
        if (type?.equals(FORM_TYPE)!!) {
            interventionBlueprint?.parameters?.let {
                val hashMap = HashMap<String, String>()
                val gson = GsonBuilder().create()
                val nMap = gson.fromJson<Map<String, String>>(it, hashMap.javaClass) as Map<String, String>
                val formId = nMap["formBlueprintId"]
                if (formId != null && formId.trim().isNotEmpty())
                    btnViewForm.visibility = View.VISIBLE
            }

        }
        // Vital types show the spinner, medicine types hide both the title and the spinner, and
        // every other type shows the free-text title.
        if (type.equals(CaretakerConstants.VITAL_TYPE, true)) {
            setSpinnerVisible(true)
        } else if (type.equals(CaretakerConstants.MEDICINE_TYPE, true)) {
            setAutoCompleterTextViewVisible(true)
        } else {
            setTextviewVisible(true)
        }
        // A named medicine intervention leaves the title field untouched
        if (type == null || !type.trim { it <= ' ' }.isNotEmpty() ||
                !(type.contentEquals(CaretakerConstants.MEDICINE_TYPE) && interventionBlueprint != null && interventionBlueprint!!.name != null)) {
            // Net effect: the title field gets the blueprint name only when the type is non-blank,
            // the name is non-null and the type is not exactly the medicine type (this check is
            // case-sensitive).
            if (type != null && type.trim { it <= ' ' }.isNotEmpty() && interventionBlueprint != null &&
                    interventionBlueprint!!.name != null)
                txtTodoTitle.setText(interventionBlueprint!!.name)
        }
        // Stores the argument type on the blueprint, so the saved blueprint carries the type the
        // dialog was opened with.
        interventionBlueprint!!.type = type

    }

    /**
     * Reads all vital blueprints synchronously and rebuilds vitalTypeMap, so onCreateView must
     * create the map before initType calls this.
     */
    private fun setSpinnerVisible(b: Boolean) {
        if (b) {
            txtTodoTitle.visibility = View.GONE
            appCompatSpinnerVital.visibility = View.VISIBLE
            val labels = ArrayList<String>()

            vitalTypeMap.clear()
            viewmodel.vitalBlueprintDao.getAllSync().forEach { labels.add(it.name);vitalTypeMap.put(it.name, it.type) }

            val dataAdapter = ArrayAdapter(activity,
                    android.R.layout.simple_spinner_item, labels)
            dataAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
            appCompatSpinnerVital.adapter = dataAdapter

            val name = interventionBlueprint?.name
            // Preselects the entry matching the stored name ignoring case; the helper below
            // returns -1 when no entry matches.
            if (name != null) appCompatSpinnerVital.setSelection(labels.indexOfCaseInsensitive(name))


        }
    }

    /**
     * Linear scan returning the first index whose text equals str ignoring case, or -1 if none
     * does.
     */
    private fun ArrayList<String>.indexOfCaseInsensitive(str: String): Int {
        for (i in 0 until size) {
            if (str.equals(get(i), true)) return i
        }
        return -1
    }

    private fun setAutoCompleterTextViewVisible(b: Boolean) {
        if (b) {
            txtTodoTitle.visibility = View.GONE
            appCompatSpinnerVital.visibility = View.GONE
        }
    }

    private fun setTextviewVisible(b: Boolean) {
        if (b) {
            txtTodoTitle.visibility = View.VISIBLE
            appCompatSpinnerVital.visibility = View.GONE

        }
    }

    /**
     * Done here rather than in onCreateView because the dialog window exists by now; it stretches
     * the window to full screen and, on API 21+, tints the status bar.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (dialog == null) {
            return
        }
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.window!!.statusBarColor = resources.getColor(R.color.colorPrimaryDark)
        }
    }

    /**
     * The host activity must implement InterventionBlueprintListener; any other activity fails
     * here with a ClassCastException naming it.
     */
    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        try {
            getCallback = activity as InterventionBlueprintListener
        } catch (e: ClassCastException) {
            throw ClassCastException(activity!!.toString() + " must implement OnInterventionBlueprintEdited")
        }

    }

    /**
     * Arguments are required: a missing bundle or blueprint throws, since they are read with !!
     * and a cast.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        interventionBlueprint = arguments!!.getSerializable(CaretakerConstants.INTERVENTIONBLUEPRINT) as InterventionBlueprint
        position = arguments!!.getInt(CaretakerConstants.POSITION)
        type = arguments!!.getString("type")
        gson = GsonBuilder().create()
        setHasOptionsMenu(true)
    }

    /**
     * Vital types need a spinner selection, other non-medicine types need a non-empty title; only
     * then does saveIntervention run, otherwise an error dialog or field error is shown.
     */
    private fun saveInterventionBluePrint() {
        if (type!!.equals(CaretakerConstants.VITAL_TYPE,true)) {
            if (selectedData != null) {
                interventionBlueprint!!.name = selectedData
                saveIntervention()
            } else {
                // Uses the tenant's own name for vitals in the error if one is configured.
                val vital = internalPortalConfig?.featureNomenclature?.vitals?.name ?: "Vital"
                CTUtility.buildErrorDialog(activity, getString(R.string.please_select_vital, vital))

            }
        } else if (type!!.contentEquals(CaretakerConstants.MEDICINE_TYPE)) {
            // Medicine type is not saved from this dialog
        } else if (txtTodoTitle.text.toString().isNotEmpty()) {
            interventionBlueprint!!.name = txtTodoTitle.text.toString()
            saveIntervention()
        } else {
            txtTodoTitle.error = getString(R.string.please_add_title)
        }

    }


    /**
     * isValidated starts false and the loop stops at the first failing schedule, so nothing is
     * saved or sent back when any schedule fails or the list is empty.
     */
    private fun saveIntervention() {
        var isValidated = false
        for (schedules in schedulesList) {
            isValidated = validateSchedules(schedules)
            if (!isValidated) {
                break
            }
        }
        if (isValidated) {
            val gson = GsonBuilder().create()
            val hashMap = HashMap<String, String>()
            val note = editNotes.text.toString()
            // Parses the existing parameters so keys other than type and instruction, such as
            // formBlueprintId, survive the rewrite; for example {"formBlueprintId":"f1"} with note
            // "x" becomes a map holding both keys.
            val nMap = if (interventionBlueprint?.parameters != null)
                gson.fromJson<HashMap<String, String>>(interventionBlueprint?.parameters, hashMap.javaClass)
            else
                HashMap<String, String>()
            if (selectedVital != null && selectedVital!!.trim { it <= ' ' }.isNotEmpty() &&
                    type!!.equals(CaretakerConstants.VITAL_TYPE,true)) {

                // The selected name came from the spinner, whose labels were all put into
                // vitalTypeMap, so the lookup is expected to hit.
                var key: String = vitalTypeMap.get(selectedVital!!)!!

                nMap["type"] = key
                nMap["instruction"] = note

                val data = gson.toJson(nMap)
                interventionBlueprint!!.parameters = data

            } else {
                nMap["instruction"] = note
                val data = gson.toJson(nMap)
                interventionBlueprint!!.parameters = data
            }
            // Written from the checkbox counters, not from the string the blueprint was opened
            // with.
            interventionBlueprint?.permissions = permissions


            // Replaces the blueprint's schedules with the committed list before the edited
            // blueprint is handed to the host.
            with(interventionBlueprint!!) {
                if (this.schedules != null)
                    this.schedules!!.toMutableList().clear()
                this.schedules = schedulesList
            }
            getCallback.onInterventionBlueprintEdited(interventionBlueprint!!, position)
            showDialogForSetTimeForInterventions()
        }

    }

    /**
     * Offers to apply the first schedule's start and end times to all interventions; validation
     * has already required both times, so the !! reads hold after a successful save.
     */
    @SuppressLint("StringFormatInvalid")
    private fun showDialogForSetTimeForInterventions() {
        val startTime = tempList[0].occuranceStartTime!!
        val endTime = tempList[0].occuranceEndTime!!
        val context = context!!
        val message = getString(R.string.save_intervention_time_for_all, startTime, endTime)
        buildDialog(context, message, getString(R.string.set_time_intervention))
    }

    /**
     * The dialog dismissed in both buttons is this fragment's dialog, so either answer closes the
     * editor too; save also passes the blueprint's first schedule to the host.
     */
    private fun buildDialog(context: Context, message: String, title: String) {
        val alertBuilder = AlertDialog.Builder(context)
        alertBuilder.setMessage(message)
        alertBuilder.setTitle(title)
        alertBuilder.setPositiveButton(getString(R.string.save)) { _, _ ->
            getCallback.onSetTimeForAllIntervention(interventionBlueprint?.schedules!![0])
            dialog.dismiss()
        }
        alertBuilder.setNegativeButton(getString(R.string.no)) { _, _ -> dialog.dismiss() }
        alertBuilder.show()
    }


    /**
     * Order matters: the map and portal config must exist before the views are set up, listeners
     * must be attached before permissions are applied so the counters follow the checkboxes, and
     * tempList must be filled before the adapter is built.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_todo_intervention, container, false)
        vitalTypeMap = HashMap<String, String>()
        // Loads the portal config for the current session's tenant synchronously on this thread.
        internalPortalConfig = InternalPortalConfigDb.getInstance(context!!).internalPortalConfigDao().get(SessionDatabase.getInstance(context!!).sessionDao().getCurrentSession().tenantId)

        initViews(view)
        initToolBar(view)
        initCheckBox()
        initInterventionBlueprint()
        setInstruction()
        initType(type)
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = linearLayoutManager
        schedulesAdapter = ScheduleAdapter(context!!, tempList, this)
        if (schedulesList.isEmpty())
            addSchedulereminder.visibility = View.VISIBLE
        recyclerView.adapter = schedulesAdapter
        // Caches as many row views as there are committed schedules, which keeps every row in
        // memory for lists of that size.
        recyclerView.setItemViewCacheSize(schedulesList.size)
        return view
    }

    /**
     * Prefills the notes field from the instruction key of the parameters JSON when that key is
     * present.
     */
    private fun setInstruction() {
        if (interventionBlueprint != null && interventionBlueprint!!.parameters != null) {
            val hashMap = HashMap<String, String>()
            val gson = GsonBuilder().create()
            val nMap = gson.fromJson<Map<String, String>>(interventionBlueprint!!.parameters, hashMap.javaClass) as Map<String, String>
            if (nMap["instruction"] != null)
                editNotes.setText(nMap["instruction"])


        }
    }

    /**
     * New rows go at the end of tempList, so only the last position is announced to the adapter.
     */
    private fun addSchedule() {
        addSchedulereminder.visibility = View.GONE
        tempList.add(schedule)
        schedulesAdapter?.notifyItemInserted(tempList.size - 1)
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
     * Both menu items return false. Save first commits tempList into schedulesList so validation
     * and the blueprint see the edited rows.
     */
    private fun initToolBar(view: View) {
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp)
        toolbar.inflateMenu(R.menu.menu_delete_intervention)
        toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.menu_delete) {
                deleteIntervention()
            } else if (item.itemId == R.id.menu_save) {
                schedulesList.clear()
                schedulesList.addAll(tempList)
                saveInterventionBluePrint()
            }
            false
        }
        // Closing without saving throws away the rows added or removed since the last save by
        // rebuilding tempList from schedulesList.
        toolbar.setNavigationOnClickListener {

            tempList.clear()
            tempList.addAll(schedulesList)

            dialog.dismiss()
        }
    }

    /**
     * Reports the blueprint to the host for removal and closes the dialog.
     */
    private fun deleteIntervention() {
        val intent = Intent()
        val b = Bundle()
        b.putInt(CaretakerConstants.POSITION, position)
        intent.putExtras(b)
        getCallback.onInterventionDeleted(interventionBlueprint!!)
        dialog.dismiss()
    }


    /**
     * Each character of the permissions string is one role's digit; it is turned into binary
     * padded to three bits, where bit 0 is view and bit 1 is edit. For example "6" gives "110"
     * (view and edit) and "4" gives "100" (view only). Setting isChecked fires onCheckedChanged,
     * which rebuilds the counters.
     */
    private fun setPermissions() {
        val permissionStr = interventionBlueprint!!.permissions
        var caretakerPermissionStr: String
        val permissionCharacters = permissionStr!!.toCharArray()

        caretakerPermissionStr = Integer.toBinaryString(Integer.parseInt("" + permissionCharacters[0]))
        while (caretakerPermissionStr.length < 3) {
            caretakerPermissionStr = "0$caretakerPermissionStr"
        }
        var patientPermissionStr = Integer.toBinaryString(Integer.parseInt("" + permissionCharacters[1]))
        while (patientPermissionStr.length < 3) {
            patientPermissionStr = "0$patientPermissionStr"
        }
        var guardianPermissionStr = Integer.toBinaryString(Integer.parseInt("" + permissionCharacters[2]))
        while (guardianPermissionStr.length < 3) {
            guardianPermissionStr = "0$guardianPermissionStr"
        }
        cbCaretakerView.isChecked = Integer.parseInt("" + caretakerPermissionStr[0]) == 1
        cbCaretakerEdit.isChecked = Integer.parseInt("" + caretakerPermissionStr[1]) == 1
        cbPatientView.isChecked = Integer.parseInt("" + patientPermissionStr[0]) == 1
        cbPatientEdit.isChecked = Integer.parseInt("" + patientPermissionStr[1]) == 1
        cbGuardianView.isChecked = Integer.parseInt("" + guardianPermissionStr[0]) == 1
        cbGuardianEdit.isChecked = Integer.parseInt("" + guardianPermissionStr[1]) == 1
    }

    /**
     * Used when review responses are enabled, so the permissions loaded for the blueprint are
     * shown but cannot be changed.
     */
    private fun disablePermissionCheckbox() {
        cbCaretakerView.isEnabled = false
        cbCaretakerEdit.isEnabled = false
        cbPatientView.isEnabled = false
        cbPatientEdit.isEnabled = false
        cbGuardianView.isEnabled = false
        cbGuardianEdit.isEnabled = false
    }

    /**
     * reviewResponseEnabled must be non-null, since it is read with !!.
     */
    private fun initInterventionBlueprint() {
        if (interventionBlueprint != null) {
            if (interventionBlueprint?.reviewResponseEnabled!!) {
                reviewText.visibility = View.VISIBLE
                disablePermissionCheckbox()
            }

            if (interventionBlueprint!!.permissions != null && interventionBlueprint!!.permissions!!.isNotEmpty()) {
                setPermissions()
            }

            if (interventionBlueprint!!.schedules != null) {
                for (schedule in interventionBlueprint!!.schedules!!) {
                    // Each copy is added as the same object to both lists, so the working and
                    // committed lists start out sharing their schedule instances.
                    var sc = schedule.copy()
                    tempList.add(sc)
                    this.schedulesList.add(sc)
                }
                for (schedule in tempList) {
                    initSchedules(schedule)
                }
            }

        }
    }


    /**
     * Normalises a loaded schedule as a repeating, active, non-archived intervention event.
     * createdOn and startDate are reset to now, and assigner and tenant come from the current
     * session.
     */
    private fun initSchedules(schedules: Schedule?) {
        if (schedules != null) {
            schedules.repeat?.occuranceType = CaretakerConstants.OCCURRENCE_TYPE
            schedules.scheduleFor = CaretakerConstants.INTERVENTION
            schedules.allDayEvent = false
            schedules.repeatedEvent = true
            schedules.createdOn = Calendar.getInstance().timeInMillis
            schedules.startDate = Calendar.getInstance().timeInMillis
            schedules.active = true
            schedules.archived = false
            schedules.assignerId = viewmodel.session.userId
            schedules.tenantId = viewmodel.session.tenantId
        }

    }

    /**
     * Checks run in order and stop at the first failure with its own error dialog: frequency above
     * zero, both times chosen, end after start, a positive occurrence count, a non-empty summary,
     * and for weekly repeats at least one weekday. A null repeat or any exception returns false.
     */
    private fun validateSchedules(schedule: Schedule): Boolean {
        var isValidateSchedule = false
        try {
            if (schedule.repeat != null) {
                val repeatOn = schedule.repeat!!.repeatOn
                val repeatType = schedule.repeat!!.type

                if (schedule.repeat!!.frequency!! <= 0) {
                    CTUtility.buildErrorDialog(this.context, getString(R.string.please_select_frequency))
                    return isValidateSchedule
                }
                if (!validateOccurrenceTime(schedule)) {
                    CTUtility.buildErrorDialog(this.context, getString(R.string.please_enter_start_time_and_end_time))
                    return isValidateSchedule
                }
                if (!validateOccurenceStartAndEndtime(schedule)) {
                    CTUtility.buildErrorDialog(this.context, getString(R.string.start_time_cant_ahead_of_time))
                    return isValidateSchedule
                }
                if (!validateOccurrences(schedule.repeat!!)) {
                    CTUtility.buildErrorDialog(this.context, getString(R.string.please_select_occurrences))
                    return isValidateSchedule
                }
                if (!validateScheduleSummary(schedule.repeat!!)) {
                    CTUtility.buildErrorDialog(this.context, getString(R.string.summary_empty))
                    return isValidateSchedule
                }
                if (repeatType != null) {
                    if (repeatType.equals(CaretakerConstants.WEEKLY, true)) {
                        isValidateSchedule = validateWeek(repeatOn)
                        if (!isValidateSchedule) {
                            CTUtility.buildErrorDialog(this.context, getString(R.string.no_days_checked))
                            return isValidateSchedule
                        }
                    } else {
                        isValidateSchedule = true

                    }
                } else {
                    isValidateSchedule = true

                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

        return isValidateSchedule

    }

    /**
     * True when any weekday flag is set; a null repeatOn counts as no days chosen.
     */
    private fun validateWeek(repeatOn: RepeatOn?): Boolean {
        var return_val = false
        if (repeatOn != null) {
            return_val = repeatOn.monday!! || repeatOn.tuesday!! || repeatOn.wednesday!! || repeatOn.thursday!! || repeatOn.friday!! || repeatOn.saturday!! || repeatOn.sunday!!
        }
        return return_val
    }

    /**
     * Rejects missing or empty times and the select-time placeholder text, compared ignoring case,
     * that the time fields show before a choice is made.
     */
    private fun validateOccurrenceTime(schedules: Schedule?): Boolean {
        var isValid = false
        if (schedules != null) {
            val sTime = schedules.occuranceStartTime
            val eTime = schedules.occuranceEndTime
            if (sTime != null && eTime != null && sTime.isNotEmpty() && eTime.isNotEmpty()) {
                isValid = !sTime.equals(getString(R.string.select_time), ignoreCase = true) && !eTime.equals(getString(R.string.select_time), ignoreCase = true)
            }
        }
        return isValid
    }

    private fun validateOccurenceStartAndEndtime(schedules: Schedule?): Boolean {
        return CTUtility.isEndTimeLater(schedules?.occuranceStartTime, schedules?.occuranceEndTime)
    }

    /**
     * The occurrence count is stored as text; "3" passes, while "0", "" and non-numeric text fail.
     */
    private fun validateOccurrences(repeat: Repeat): Boolean {
        try {

            val occurrences = repeat.occurances
            if (occurrences != null) {
                if (occurrences.isNotEmpty()) {
                    if (Integer.parseInt(occurrences) > 0) {
                        return true
                    }
                }

            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * A null or empty summary fails.
     */
    private fun validateScheduleSummary(repeat: Repeat): Boolean {
        val summary = repeat.summary
        return summary != null && summary.isNotEmpty()
    }


    /**
     * View adds or removes 4 and edit adds or removes 2 for the matching role, so checking
     * caretaker view then edit makes caretakerPermission 6.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (buttonView.id) {
            R.id.cb_view                    -> if (isChecked)
                caretakerPermission += 4
            else
                caretakerPermission -= 4
            R.id.cb_edit                    -> if (isChecked)
                caretakerPermission += 2
            else
                caretakerPermission -= 2
            R.id.cb_patient_view            -> if (isChecked)
                patientPermsission += 4
            else
                patientPermsission -= 4
            R.id.cb_patient_edit            -> if (isChecked)
                patientPermsission += 2
            else
                patientPermsission -= 2
            R.id.cb_guardian_view           -> if (isChecked)
                guardianPermission += 4
            else
                guardianPermission -= 4
            R.id.cb_guardian_edit           -> if (isChecked)
                guardianPermission += 2
            else
                guardianPermission -= 2
        }
    }

    /**
     * Runs the request closure on the background pool and suspends until it finishes; a thrown
     * exception or a Left result gives null, and a Right gives its form blueprint.
     */
    suspend fun getForm(formId: String, token: String, service: FormsApi): FormBlueprint? {

        val result = try {
            async(CommonPool) {
                TodoInterventionDialogFragmentGetFormResultClosure(service, token, formId).invoke(this)
            }.await()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

        return try {
            when (result) {
                is Either.Left -> null
                is Either.Right -> result.b
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    }

    /**
     * Opens the form read-only, passing its name as the title and the blueprint itself as a
     * serializable extra.
     */
    private fun displayForm(formBlueprint: FormBlueprint) {
        val intent= Intent(context,SelectedFormActivity::class.java)
        intent.putExtra(FormConstants.IS_EDITABLE_KEY,false)
        intent.putExtra("title",formBlueprint.mName)
        intent.putExtra("CAREPLAN",formBlueprint as Serializable)
        startActivity(intent)
    }
}
