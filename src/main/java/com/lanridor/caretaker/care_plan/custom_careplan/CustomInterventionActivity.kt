/*
 * Builds a care plan assignment from a care plan blueprint's interventions before it is assigned
 * to the patient held in PatientProfileActivity. onCreate takes the blueprint and assignment from
 * the intent and immediately opens FormsActivity for an assessment form. onResume fetches the
 * blueprint's interventions once and shows them grouped under header rows. Adapter callbacks add,
 * delete, edit or retime entries in the shared interventionBlueprintList and then rebuild the
 * list. The assign menu action fills schedules, checks occurrence times and completes the
 * assignment, then optionally collects medicines before opening the goal form; results from the
 * form and medicine screens decide whether this screen finishes.
 */
package com.lanridor.caretaker.care_plan.custom_careplan

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.rentador.com.database.internalportalconfig.InternalPortalConfigDb
import android.rentador.com.database.internalportalconfig.model.InternalPortalConfig
import android.os.Bundle
import android.rentador.com.database.session.SessionDatabase
import android.support.design.widget.FloatingActionButton
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast

import client.appointment.models.Schedule
import client.careplan.CareplanService
import client.careplan.models.Assignment
import client.careplan.models.CareplanBlueprint
import client.careplan.models.InterventionBlueprint
import client.medicines.models.UserMedicine

import com.rentador.forms.forms.FormsActivity
import com.rentador.medicines.addEditMEDICINE.MedicineUIModel
import com.rentador.medicines.helpers.MedConstants
import com.rentador.medicines.helpers.MedicineHelper
import com.rentador.medicines.search_medicines.CarePlanMedicinesActivity
import com.lanridor.caretaker.R
import com.lanridor.caretaker.Utils
import com.lanridor.caretaker.care_plan.custom_careplan.custom_todo.InterventionAdapter
import com.lanridor.caretaker.care_plan.custom_careplan.custom_todo.InterventionBlueprintItem
import com.lanridor.caretaker.care_plan.custom_careplan.custom_todo.InterventionBlueprintListener
import com.lanridor.caretaker.care_plan.custom_careplan.custom_todo.InterventionHeaderItem
import com.lanridor.caretaker.care_plan.custom_careplan.custom_todo.InterventionItem
import com.lanridor.caretaker.components.DividerItemDecoration
import com.lanridor.caretaker.profile.PatientProfileActivity
import com.lanridor.caretaker.utils.CTUtility
import com.lanridor.caretaker.utils.CaretakerConstants
import com.lanridor.caretaker.utils.DateHelper

import java.io.Serializable
import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CustomInterventionActivity : AppCompatActivity(), InterventionBlueprintListener {

    /**
     * Maps each group to its member interventions; it is rebuilt from scratch on every
     * makeInterventions call and is only read there.
     */
    private var interventionGrpListHashMap: HashMap<GroupKey, MutableList<InterventionBlueprint>>? = null
    /**
     * Holds the fetched interventions. The adapter callbacks and the set-time action mutate this
     * same list instance, and assignCareplanToPatient schedules it and attaches it to the
     * assignment.
     */
    private var interventionBlueprintList: MutableList<InterventionBlueprint>? = null
    private var careplanBlueprint: CareplanBlueprint? = null
    private var recylerViewInterventionList: RecyclerView? = null
    private var interventionAdapter: InterventionAdapter? = null
    private var alertDialog: AlertDialog? = null
    /**
     * Comes from the intent and is replaced by the copy returned from a cancelled forms result, so
     * changes made in FormsActivity are kept.
     */
    private var assignment: Assignment? = null
    private var internalPortalConfig: InternalPortalConfig? = null
    /**
     * Created lazily on first access; it supplies the session ids, tenant and config used
     * throughout.
     */
    private val viewmodel: CustomInterventionViewmodel by lazy {
        ViewModelProviders.of(this).get(CustomInterventionViewmodel::class.java)
    }
    internal var toolbar: Toolbar? = null
    internal var progressBar: ProgressBar? = null
    /**
     * Set only after a non-empty fetch, so an empty or failed response lets the next onResume
     * fetch again.
     */
    internal var isInterventionLoaded: Boolean = false
    internal var token: String? = null
    var userId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_careplan)
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        userId = viewmodel.session.userId
        token = viewmodel.session.id
        val internalPortalConfigDb = InternalPortalConfigDb.getInstance(this)
        // The config is read synchronously from the local database by the session's tenant; a null result
        // makes promptToAddMedicine fall back to the careplan string.
        internalPortalConfig = internalPortalConfigDb.internalPortalConfigDao().get(SessionDatabase.getInstance(this).sessionDao().getCurrentSession().tenantId)

        if (intent.extras != null) {
            // Both extras are cast without a null check, so a missing one throws here; the
            // assignment is then tied to the blueprint and its id.
            careplanBlueprint = intent.getSerializableExtra(CaretakerConstants.CAREPLANBLUEPRINT) as CareplanBlueprint
            assignment = intent.getSerializableExtra(CaretakerConstants.ASSIGNMENT) as Assignment
            assignment!!.careplanBlueprint = careplanBlueprint
            assignment!!.careplanId = careplanBlueprint!!.id
        }

        // These types are offered by the add bottom sheet opened from the floating button.
        val interventionTypes = arrayListOf(CaretakerConstants.TODO_TYPE, CaretakerConstants.VITAL_TYPE, CaretakerConstants.ACTIVITY_TYPE)

        findViewById<FloatingActionButton>(R.id.btn_add).setOnClickListener {
            launchBottomSheet(userId, token, interventionTypes)
        }

        progressBar = findViewById(R.id.pb_intervention_list)
        progressBar!!.visibility = View.VISIBLE

        recylerViewInterventionList = findViewById(R.id.rev_intervention_list)
        recylerViewInterventionList!!.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))
        // The assessment form opens straight away on first creation, before the list loads; its
        // result arrives under request code 999 in onActivityResult.
        if (savedInstanceState != null) {
            assignment = savedInstanceState.getSerializable(CaretakerConstants.ASSIGNMENT) as Assignment?
        } else {
            navigateToForms(assignment, "Assessment")
        }
    }

    private fun launchBottomSheet(userid: String?, token: String?, interventionTypes: ArrayList<String>) {
        // The bottom sheet needs both session values; without either, the user only sees a generic
        // toast.
        if (userid != null && token != null) {
            val bottomSheetDialogFragment = AddInterventionTypesFragment.newInstance(userid, token, interventionTypes)
            bottomSheetDialogFragment.show(supportFragmentManager, bottomSheetDialogFragment.tag)
        } else {
            Utils.showToast(this, getString(R.string.something_went_wromg), Toast.LENGTH_SHORT)
        }
    }

    private fun getAllInterventionForCareplan(careplanBlueprintId: String?) {
        // This guard makes the fetch run only until one non-empty load succeeds, even though
        // onResume calls it every time.
        if (!isInterventionLoaded && careplanBlueprintId != null) {
            progressBar!!.visibility = View.VISIBLE
            val api = CareplanService.api
            // token must be set, or the !! throws before the request is made.
            api.getInterventionFromCareplanBlueprint(token!!, careplanBlueprintId).enqueue(object : Callback<List<InterventionBlueprint>> {
                override fun onResponse(call: Call<List<InterventionBlueprint>>, response: Response<List<InterventionBlueprint>>) {
                    if (response.body() != null) {
                        if (!response.body()!!.isEmpty()) {
                            isInterventionLoaded = true
                            interventionBlueprintList = response.body() as MutableList<InterventionBlueprint>
                            setInterventionAdapter(interventionBlueprintList)
                        }
                    }

                    // The spinner is hidden on every response, including empty ones and error
                    // codes, for which Retrofit's body() is null.
                    if (progressBar!!.visibility == View.VISIBLE) {
                        progressBar!!.visibility = View.INVISIBLE
                    }
                }

                override fun onFailure(call: Call<List<InterventionBlueprint>>, t: Throwable) {

                    if (progressBar!!.visibility == View.VISIBLE) {
                        progressBar!!.visibility = View.INVISIBLE
                    }
                }
            })
        }
    }


    /**
     * Builds a fresh adapter and layout manager on each call instead of notifying changes, so
     * every add, edit or delete regroups and redraws the whole list.
     */
    fun setInterventionAdapter(interventionList: List<InterventionBlueprint>?) {
        interventionAdapter = InterventionAdapter(makeInterventions(interventionList), this)
        recylerViewInterventionList!!.layoutManager = LinearLayoutManager(this)
        recylerViewInterventionList!!.adapter = interventionAdapter
    }

    // Groups interventions under their parent group (or "others") and flattens them into header and item rows
    fun makeInterventions(interventions: List<InterventionBlueprint>?): List<InterventionBlueprintItem> {
        val interventionBlueprintItems = ArrayList<InterventionBlueprintItem>()

        val othersHeaderName = getString(R.string.others)
        // The Others bucket collects interventions whose parentId matches no group; it is always
        // present in the map.
        val othersGroupKey = GroupKey("1111000", othersHeaderName)
        interventionGrpListHashMap = HashMap()
        interventionGrpListHashMap!![othersGroupKey] = ArrayList()

        // The list must not be null, or the !! throws.
        val interventionGrpTypes = getGroupsWithIds(interventions!!)
        for (it in interventionGrpTypes) {
            interventionGrpListHashMap!![it] = ArrayList()
        }
        // Ids and names come from the same iteration over the keys, so a position in one list
        // matches the same group in the other; if group ids repeat, indexOf picks the first.
        val groupIdList = interventionGrpListHashMap!!.keys.map { it.id }
        val groupNameList = interventionGrpListHashMap!!.keys.map { it.name }

        for (intervention in interventions) {
            if (groupIdList.contains(intervention.parentId)) {
                val grpPos = groupIdList.indexOf(intervention.parentId)
                val grpName = groupNameList.get(grpPos)
                interventionGrpListHashMap!![GroupKey(intervention.parentId!!, grpName)]!!.add(intervention)
            } else {
                // Group rows themselves are kept out of Others, using an exact, case-sensitive
                // match on GROUP.
                if (intervention.type != "GROUP") {
                    interventionGrpListHashMap!![othersGroupKey]!!.add(intervention)
                }
            }
        }

        for (entry in interventionGrpListHashMap!!.entries) {
            val key = entry.key
            val value = entry.value

            val interventionHeaderItem = InterventionHeaderItem()
            if (value != null && value.size > 0) {
                interventionHeaderItem.type = key.name
                interventionBlueprintItems.add(interventionHeaderItem)
                for (interventionBlueprint in value) {
                    val interventionItem = InterventionItem()
                    interventionItem.interventionBlueprint = interventionBlueprint
                    interventionBlueprintItems.add(interventionItem)
                }
            } else {
                // groupNameList is built from these same keys, so this check always passes and
                // empty groups, Others included, still get a header row with no items.
                if (groupNameList.contains(key.name)) {
                    interventionHeaderItem.type = key.name
                    interventionBlueprintItems.add(interventionHeaderItem)
                }
            }
        }
        return interventionBlueprintItems
    }

    /**
     * Adds a key for every intervention of type GROUP from its id and name, both of which must be
     * non-null.
     */
    private fun getGroupsWithIds(interventions: List<InterventionBlueprint>): ArrayList<GroupKey> {

        val interventionGroupNames = ArrayList<GroupKey>()

        for (intervention in interventions) {
            if (intervention.type.equals("GROUP")) {
                interventionGroupNames.add(GroupKey(intervention.id!!, intervention.name!!))
            }
        }
        return interventionGroupNames
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(CaretakerConstants.ASSIGNMENT, assignment as Serializable?)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_activity_intervention, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Both branches fall through to the super call, whose result is returned.
            android.R.id.home -> super.onBackPressed()
            R.id.assign -> assignCareplanToPatient()
        }
        return super.onOptionsItemSelected(item)
    }


    private fun assignCareplanToPatient() {

        var isValidated = false
        // One timestamp is shared, so every defaulted schedule gets the same start and creation
        // time.
        val startTimeInMills = CTUtility.getCurrentTimeInMills()
        if (interventionBlueprintList != null) {
            if (interventionBlueprintList!!.size > 0) {
                for (interventionBlueprint in interventionBlueprintList!!) {
                    // The single schedule field is cleared on every intervention; timing is
                    // carried by the schedules list filled next.
                    interventionBlueprint.schedule = null
                    setSchedules(interventionBlueprint, startTimeInMills)
                    // Validation stops at the first failure. Example: A with start and end times,
                    // a GROUP B and a C with no schedules give true, true, false, so the loop
                    // breaks at C and the error dialog asks for occurrence times.
                    isValidated = validateScheduleOccurrenceTime(interventionBlueprint)
                    if (!isValidated) {
                        break
                    }
                }

                if (isValidated) {

                    // createdOn, beginTime and startTime each read the clock separately, so they
                    // can differ by a few milliseconds.
                    assignment!!.createdOn = Calendar.getInstance().timeInMillis
                    assignment!!.beginTime = Calendar.getInstance().timeInMillis
                    assignment!!.startTime = Calendar.getInstance().timeInMillis
                    // The patient comes from PatientProfileActivity's static patientId.
                    assignment!!.patientId = PatientProfileActivity.patientId
                    assignment!!.careplanBlueprint = careplanBlueprint

                    if (careplanBlueprint!!.evaluationFormBlueprint != null) {
                        assignment!!.evaluationForm = careplanBlueprint!!.evaluationFormBlueprint
                    }

                    assignment!!.interventionBlueprintList = interventionBlueprintList
                    assignment!!.assignerId = viewmodel.session.userId

                    // Prompt for medicines only when none are attached to the assignment yet
                    if (assignment!!.userMedicines == null || assignment!!.userMedicines?.isEmpty() == true) {
                        // promptToAddMedicine always leads to the goal form, either directly or
                        // after the medicine result. When medicines are already attached, the
                        // goal form opens directly.
                        promptToAddMedicine()
                    } else {
                        navigateToForms(assignment, "Goal")
                    }

                } else {
                    CTUtility.buildErrorDialog(this, getString(R.string.add_occurence_time))
                }
            }
        }
    }

    private fun validateScheduleOccurrenceTime(interventionBlueprint: InterventionBlueprint): Boolean {
        // GROUP and DIET interventions pass without any schedules; a null type falls through to
        // the schedule check.
        if (interventionBlueprint.type != null) {

            if (interventionBlueprint.type!!.equals(CaretakerConstants.GROUP, ignoreCase = true)) {
                return true
            }

            if (interventionBlueprint.type!!.equals(CaretakerConstants.DIET, ignoreCase = true)) {
                return true
            }
        }

        // The result is true only when there is at least one schedule and every schedule has
        // non-empty start and end occurrence times; null or empty schedules give false.
        var status = false
        val schedulesList = interventionBlueprint.schedules
        if (schedulesList != null && schedulesList.size > 0) {
            for (schedule in schedulesList) {
                if (schedule.occuranceStartTime != null && !schedule.occuranceStartTime!!.isEmpty() &&
                        schedule.occuranceEndTime != null && !schedule.occuranceEndTime!!.isEmpty()) {
                    status = true
                } else {
                    status = false
                    break
                }
            }
        }
        return status
    }

    private fun convertToUserMedicineModel(medicineList: ArrayList<MedicineUIModel>?): ArrayList<UserMedicine> {
        val userMedicineList = ArrayList<UserMedicine>()
        if (medicineList != null) {
            for (it in medicineList) {
                // prn must be non-null: true picks the PRN converter, false the as-scheduled one.
                // Both paths need a non-null patientId and userId.
                if (it.prn!!) {
                    val patientId = PatientProfileActivity.patientId!!
                    userMedicineList.add(MedicineHelper.convertToPrnMedicineUItoAPIModel(it, patientId, userId!!))
                } else {
                    val patientId = PatientProfileActivity.patientId!!
                    userMedicineList.add(MedicineHelper.convertToAsScheduledMedicineUItoAPIModel(it, patientId, userId!!))
                }
            }
        }
        return userMedicineList
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // An OK result under request code 1 opens the patient profile for the current patientId
        // and closes this screen.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                val intent = Intent(this@CustomInterventionActivity, PatientProfileActivity::class.java)
                intent.putExtra("COM.PATIENT.PROFILE.KEY", PatientProfileActivity.patientId)
                startActivity(intent)
                finish()
            }
        } else if (requestCode == 999) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    data.flags = Intent.FLAG_ACTIVITY_FORWARD_RESULT
                    // An OK form result finishes this screen with RESULT_OK as well, passing
                    // success back to its caller.
                    setResult(Activity.RESULT_OK)
                    finish()
                } else if (resultCode == Activity.RESULT_CANCELED) {

                    // A cancelled form can ask this screen to close. Otherwise the returned
                    // assignment replaces the local one, so form edits carry into later steps.
                    if (data.getBooleanExtra("finishParentActivity", false)) {
                        finish()
                    }

                    assignment = data.getSerializableExtra("assignment") as Assignment
                }
            }
        } else if (requestCode == MedConstants.REQUESTCODE_ADD_MEDICINE_LIST && resultCode == RESULT_OK) {
            val medicineList = data?.getParcelableArrayListExtra<MedicineUIModel>("MEDICINEDATALIST")
            Log.e("MEDICINES", medicineList.toString())
            // A null list becomes an empty one; every converted medicine is tagged CAREPLAN and
            // attached before the goal form opens.
            val userMedicines = convertToUserMedicineModel(medicineList)
            userMedicines.forEach {
                it.source = UserMedicine.SourceEnum.CAREPLAN
            }
            assignment?.userMedicines = userMedicines
            navigateToForms(assignment, "Goal")
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun navigateToForms(assignment: Assignment?, type: String) {
        val formsActivity = Intent(this@CustomInterventionActivity, FormsActivity::class.java)
        // The assignment travels as a Serializable extra, so FormsActivity works on a copy and
        // changes come back only through the 999 result.
        formsActivity.putExtra("assignment", assignment as Serializable?)
        formsActivity.putExtra("sessionId", token)
        formsActivity.putExtra("type", type)
        formsActivity.putExtra("isFromCareplanAssignment", true)
        startActivityForResult(formsActivity, 999)
    }

    /**
     * Marks every schedule as an active, repeating, non-all-day intervention schedule owned by the
     * session's user and tenant, and fills zero timestamps with startTimeInMills.
     */
    private fun setSchedules(interventionBlueprint: InterventionBlueprint, startTimeInMills: Long) {
        try {
            val schedulesLis = interventionBlueprint.schedules
            if (schedulesLis != null && schedulesLis.size > 0) {
                for (schedules in schedulesLis) {
                    schedules.scheduleFor = CaretakerConstants.INTERVENTION
                    schedules.allDayEvent = false
                    schedules.repeatedEvent = true
                    schedules.active = true
                    schedules.archived = false
                    schedules.assignerId = viewmodel.session.userId
                    schedules.tenantId = viewmodel.session.tenantId
                    val repeat = schedules.repeat

                    //Set startdate if start date is not available
                    if (schedules.startDate == 0L) {
                        schedules.startDate = startTimeInMills
                        // The repeat rule's start date is defaulted only when the schedule's own
                        // start was zero; a schedule with a set start keeps its repeat start as it
                        // is.
                        if (repeat != null) {
                            //Set startdate if start date is not available
                            if (repeat.startDate == 0L) {
                                repeat.startDate = startTimeInMills
                            }
                        }
                    }

                    if (schedules.createdOn == 0L) {
                        schedules.createdOn = startTimeInMills
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onInterventionBlueprintAdded(interventionBlueprint: InterventionBlueprint) {
        // New interventions go to the front of the list before it is regrouped.
        if (interventionBlueprintList == null) interventionBlueprintList = ArrayList()
        interventionBlueprintList!!.add(0, interventionBlueprint)
        setInterventionAdapter(interventionBlueprintList)
    }

    override fun onInterventionBlueprintEdited(interventionBlueprint: InterventionBlueprint, position: Int) {
        // The position is not used; the list is regrouped from its current contents.
        setInterventionAdapter(interventionBlueprintList)
    }

    override fun onInterventionDeleted(interventionBlueprint: InterventionBlueprint) {
        interventionBlueprintList!!.remove(interventionBlueprint)
        setInterventionAdapter(interventionBlueprintList)
    }

    override fun onSetTimeForAllIntervention(schedules: Schedule) {
        setTimeForAllInterventions(schedules)
    }

    private fun calculateCareplanEndDate(careplanBlueprint: CareplanBlueprint): Long {
        val numOfDays = careplanBlueprint.numOfDays
        // Example: numOfDays 30 gives today plus 30 × 86,400,000 = 2,592,000,000 ms; the 24L keeps
        // the product in Long.
        return DateHelper.getTodayInMills()!! + numOfDays * 24L * 60 * 60 * 1000
    }

    private fun promptToAddMedicine() {
        // The prompt appears only when the config explicitly allows adding medicines; a null
        // config or flag goes straight to the goal form.
        if (viewmodel.config?.medicineConfig?.canAddMedicine == true) {
            val carePlanEndDate = calculateCareplanEndDate(careplanBlueprint!!)
            val builder = AlertDialog.Builder(this)
            var name = internalPortalConfig?.featureNomenclature?.careplans?.name ?: getString(R.string.careplan)
            // A trailing s is dropped, so Careplans becomes Careplan and the title reads as the
            // add-medicine text, the blueprint name, Careplan and a question mark.
            if (name?.endsWith("s") == true) name = name.substring(0, name!!.length - 1)
            builder.setTitle(getString(R.string.add_medicine_to) + " " + careplanBlueprint!!.name + " " + name + " ?")
                    .setPositiveButton(getString(R.string.yes)) { dialogInterface, i ->
                        startActivityForResult(
                                Intent(this, CarePlanMedicinesActivity::class.java)
                                        .putExtra("com.lanridor.meicineLibrary.token", token)
                                        .putExtra("CAREPLAN_END_DATE", carePlanEndDate)
                                        .putExtra("com.lanridor.medicineLibrary.user_id", PatientProfileActivity.patientId)
                                        .putExtra("ASSIGNERID", userId),
                                MedConstants.REQUESTCODE_ADD_MEDICINE_LIST
                        )
                    }.setNegativeButton(getString(R.string.no)) { dialogInterface, i ->
                        navigateToForms(assignment, "Goal")
                    }
            alertDialog = builder.create()
            alertDialog!!.show()
        } else {
            navigateToForms(assignment, "Goal")
        }
    }

    private fun setTimeForAllInterventions(schedules: Schedule) {
        if (!interventionBlueprintList!!.isEmpty()) {
            for (interventionBlueprint in interventionBlueprintList!!) {
                // Copies one start and end occurrence time onto every schedule of every non-group
                // intervention, skipping null-typed ones; the list is not redrawn here.
                if (interventionBlueprint.type != null && !interventionBlueprint.type!!.equals("GROUP", ignoreCase = true)) {
                    if (interventionBlueprint.schedules != null) {
                        for (schedule: Schedule in interventionBlueprint.schedules!!) {
                            schedule.occuranceEndTime = schedules.occuranceEndTime
                            schedule.occuranceStartTime = schedules.occuranceStartTime
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        try {
            // This runs on every resume. If careplanBlueprint is null, the !! throws and the catch
            // prints it, leaving the title and list unset.
            if (careplanBlueprint!!.name != null) {
                supportActionBar!!.title = careplanBlueprint!!.name
            }

            getAllInterventionForCareplan(careplanBlueprint!!.id)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
