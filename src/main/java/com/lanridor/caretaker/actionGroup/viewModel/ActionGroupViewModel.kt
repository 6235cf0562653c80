/*
 * Holds one to-do group of the caretaker's list (an appointment, a care plan or the patient's own
 * tasks) for ActionGroupActivity: loads its action items, completes them (a vital item through a
 * device reading, a form item through its form, others with their feedback), tracks the time spent
 * on a trackable group and finishes it.
 */
package com.lanridor.caretaker.actionGroup.viewModel

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.content.Intent
import android.rentador.com.database.tenantConfig.model.Configuration

import apiUtils.Either
import apiUtils.Failure

import client.appointment.models.Appointment
import client.careplan.CareplanService
import client.todo.models.ActionItem

import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResult
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.lanridor.caretaker.BaseViewModel
import com.lanridor.caretaker.ConfigurationManager
import com.lanridor.caretaker.R
import com.lanridor.caretaker.actionGroup.activities.ActionItemFeedbackActivity
import com.lanridor.caretaker.actionGroup.actionItemRepository.ActionItemRepository
import com.lanridor.caretaker.actionGroup.database.TimeTrackDatabase
import com.lanridor.caretaker.actionGroup.database.TodoTrack
import com.lanridor.caretaker.actionGroup.models.FeedBackInput
import com.lanridor.caretaker.actionGroup.models.PatientData
import com.lanridor.caretaker.forms.FormConstants as TrackState
import com.lanridor.caretaker.forms.activities.FormActivity
import com.lanridor.caretaker.rpm.activities.TodoItemDetailActivity
import com.lanridor.caretaker.utils.CaretakerConstants
import com.lanridor.caretaker.utils.DownloadTask
import com.rentador.android.vitals.VitalConstants
import com.rentador.devices.paired_devices.PairedDeviceListActivity
import com.rentador.devices.utils.DeviceConstants
import com.rentador.forms.FormConstants
import com.rentador.forms.intervention_form.InterventionFormActivity

import java.io.File
import java.util.Date

import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.delay
import kotlinx.coroutines.experimental.launch

/**
 * Its state is used from the main thread. initialize (or getCareplanTrackablity) must run first,
 * because the loads, tracking and finishing all read the contextId and patientData it sets.
 */
class ActionGroupViewModel(application: Application) : BaseViewModel(application) {

    /**
     * This lives in the companion, so it is shared by every instance and outlives any single view
     * model. setActionItemComplete, onActionItemClicked and showFeedbackDialog each overwrite it.
     */
    companion object {
        /** The item whose completion is under way, read back when its vital, form or feedback screen returns. */
        var actionItem: ActionItem? = null
    }

    private val repository = ActionItemRepository()
    /**
     * Throws at construction if getInstance returns null.
     */
    private val trackDao = TimeTrackDatabase.getInstance(application)!!.timeTrackDao
    /**
     * Resolved once here. All repository failures other than "no results" report this same text.
     */
    private val somethingWentWrong = application.getString(R.string.something_went_wrong)

    /**
     * Read once when the view model is built.
     */
    val configuration: Configuration? = ConfigurationManager.getInstance(application).configuration
    val sessionId: String = session.id
    var contextId: String? = null
    var context: Context? = null
    var editFormDialogListener: EditFormDialogListener? = null
    private var patientData: PatientData? = null
    private var isTrackable = false

    /**
     * Appointment and patient-task groups report here, and care plan groups report through
     * groupedActionGroupData, as chosen in initialize by the group's type.
     */
    val actionGroupData = MutableLiveData<ActionItemsResponse>()
    val groupedActionGroupData = MutableLiveData<GroupedActionItemsResponse>()
    val careplanInfoResponseLiveData = MutableLiveData<CareplanInfoResponse>()
    val vitalError = MutableLiveData<String>()
    val updateActionItemData = MutableLiveData<UpdateActionItemResponse>()
    /**
     * Posted once a second while the ticker runs, and once more by getTotalDuration.
     */
    val timerData = MutableLiveData<Timer>()
    val updateAppointmentData = MutableLiveData<UpdateAppointmentResponse>()

    /**
     * startTracking copies the ids of these items, skipping null ids, into a newly created track.
     */
    var actionItems: MutableList<ActionItem> = mutableListOf()
    var mSelectedItem: ActionItem? = null
    var feedbackFormUrl: String? = null
    /**
     * The coroutine that refreshes timerData. startTracking cancels any earlier one before
     * starting its own, so at most one runs. stopTracking and onCleared cancel it too.
     */
    private var ticker: Job? = null

    /** Loads the group's items: an appointment's, a care plan's grouped by intervention, or the patient's tasks of today. */
    fun initialize(patientData: PatientData, context: Context, isTrackable: Boolean) {
        // These fields are set before any coroutine starts, so the launched work and later calls
        // see the new group. getPatientTasks and finishTracking read patientData, and the tracking
        // methods read contextId.
        this.patientData = patientData
        this.context = context
        this.contextId = patientData.contextID
        this.isTrackable = isTrackable
        // Any type other than "APPOINTMENT" or "CAREPLAN", including null, takes the patient-tasks
        // branch.
        when (patientData.type) {
            "APPOINTMENT" -> {
                // Loading is set synchronously, before the coroutine runs, so the screen shows it
                // at once.
                actionGroupData.value = ActionItemsResponse.Loading
                launch(UI, block = ActionGroupViewModelInitializeClosure(this, isTrackable))
            }
            "CAREPLAN" -> {
                groupedActionGroupData.value = GroupedActionItemsResponse.Loading
                // Date() is taken when initialize runs and handed to the launched block.
                launch(UI, block = ActionGroupViewModelInitializeClosure2(this, Date(), isTrackable))
            }
            else -> {
                actionGroupData.value = ActionItemsResponse.Loading
                launch(UI, block = ActionGroupViewModelInitializeClosure3(this, Date(), isTrackable))
            }
        }
    }

    /**
     * Sets the same group fields as initialize but leaves isTrackable alone. It also keeps the
     * listener for the dialog that follows.
     */
    fun getCareplanTrackablity(careplanId: String, context: Context, patientData: PatientData, listener: EditFormDialogListener) {
        this.context = context
        this.patientData = patientData
        this.contextId = patientData.contextID
        this.editFormDialogListener = listener
        launch(UI, block = ActionGroupViewModelGetCareplanTrackablityClosure(this, careplanId))
    }

    /**
     * Right gives success(value). Left gives error(text): the "no items for day" string when the
     * failure is Failure.NoResults, and the generic message for any other failure. For example, an
     * empty day yields Error carrying the no-items text.
     */
    private fun <T> itemsOrError(result: Either<Failure, T>, success: (T) -> Any, error: (String) -> Any): Any = when (result) {
        is Either.Right -> success(result.b)
        is Either.Left -> error(if (result.a is Failure.NoResults) getApplication<Application>().getString(R.string.no_items_for_day) else somethingWentWrong)
    }

    /**
     * The cast holds because both lambdas build ActionItemsResponse subtypes.
     */
    fun getAppointmentActionItems(sessionId: String, appointmentId: String, isTrackable: Boolean): ActionItemsResponse =
            itemsOrError(repository.getAppointmentActionItems(appointmentId, sessionId),
                    { ActionItemsResponse.Success(it) }, { ActionItemsResponse.Error(it) }) as ActionItemsResponse

    fun getCareplanGroupedActionItems(careplanId: String, sessionId: String, startTime: Long, endTime: Long, isTrackable: Boolean): GroupedActionItemsResponse =
            itemsOrError(repository.getGroupedActionItemsForCareplan(careplanId, sessionId, startTime, endTime),
                    { GroupedActionItemsResponse.Success(it) }, { GroupedActionItemsResponse.Error(it) }) as GroupedActionItemsResponse

    /**
     * The group type is passed on, or "" if patientData has not been set.
     */
    fun getPatientTasks(patientId: String, sessionId: String, startTime: Long, endTime: Long, isTrackable: Boolean): ActionItemsResponse =
            itemsOrError(repository.getPatientTasks(patientId, sessionId, startTime, endTime, patientData?.type ?: ""),
                    { ActionItemsResponse.Success(it) }, { ActionItemsResponse.Error(it) }) as ActionItemsResponse

    /**
     * The Retrofit call runs synchronously on the calling thread. A null body and any exception
     * both give Error, with the exception's stack trace printed first.
     */
    fun getCareplanInfo(sessionId: String, careplanId: String): CareplanInfoResponse = try {
        val careplan = CareplanService.api.getCareplanFromCareplanID(sessionId, careplanId).execute().body()
        if (careplan != null) CareplanInfoResponse.Success(careplan) else CareplanInfoResponse.Error()
    } catch (e: Exception) {
        e.printStackTrace()
        CareplanInfoResponse.Error()
    }

    /**
     * Every failure collapses to the generic message, whatever its cause.
     */
    fun postAppointment(appointment: Appointment): UpdateAppointmentResponse =
            when (val result = repository.updateAppointment(sessionId, appointment)) {
                is Either.Right -> UpdateAppointmentResponse.Success(result.b)
                is Either.Left -> UpdateAppointmentResponse.Error(somethingWentWrong)
            }

    /**
     * Ticking an item: a vital is read from a device, an RPM review-and-advise item is answered on
     * its detail screen, a form is filled in, anything else is completed with its feedback.
     */
    fun setActionItemComplete(userId: String, isChecked: Boolean, item: ActionItem) {
        // Stored before any screen is started, so it is already set when that screen's result
        // comes back.
        actionItem = item
        mSelectedItem = item
        // If context is not an Activity or is null, every branch below is skipped and the item
        // goes to showFeedbackDialog.
        val activity = context as? Activity
        // A screen opens only when a not-yet-completed item is ticked. Unticking, or ticking an
        // already completed item, falls to showFeedbackDialog, which saves the new state. For
        // example, unticking a VITAL item saves it at once as not completed.
        if (isChecked && item.completed != true && activity != null && item.type == "VITAL") {
            activity.startActivityForResult(Intent(activity, PairedDeviceListActivity::class.java)
                    .putExtra(DeviceConstants.USERID, item.patientId)
                    .putExtra(DeviceConstants.SESSIONID, sessionId)
                    .putExtra(DeviceConstants.TENANTID, session.tenantId)
                    .putExtra(DeviceConstants.ROLE, "CARETAKER")
                    .putExtra(DeviceConstants.CARETAKER_ID, userId)
                    .putExtra(DeviceConstants.VITAL_TYPE, item.contextType)
                    .putExtra(DeviceConstants.CONTEXT_ID, item.id)
                    .putExtra(DeviceConstants.CONTEXT_TYPE, "ACTION_ITEM")
                    .putExtra(DeviceConstants.IS_TODO_ITEM, true), VitalConstants.VITAL_SAVE_REQUEST_CODE)
        } else if (isChecked && item.completed != true && activity != null && item.type == "REVIEW_AND_ADVISE") {
            // Uses request code 2344, the same code the feedback screen is started with.
            activity.startActivityForResult(Intent(activity, TodoItemDetailActivity::class.java).putExtra("actionItemId", item.id), 2344)
        } else if (isChecked && item.completed != true && activity != null && item.type == "FORM") {
            // The item's contextId is sent as the form blueprint id, and the form is opened
            // editable.
            activity.startActivityForResult(Intent(activity, InterventionFormActivity::class.java)
                    .putExtra(FormConstants.FORMBLUEPRINTID, item.contextId)
                    .putExtra(FormConstants.PATIENTID, item.patientId)
                    .putExtra(FormConstants.CARETAKERID, userId)
                    .putExtra(FormConstants.IS_EDITABLE_KEY, true), 2211)
        } else {
            showFeedbackDialog(item, context, isChecked)
        }
    }

    fun setGroupedActionItemComplete(userId: String, isChecked: Boolean, item: ActionItem) =
            setActionItemComplete(userId, isChecked, item)

    /** A completed form item offers to edit its form; other items need nothing more. */
    fun onActionItemClicked(context: Context, item: ActionItem) {
        actionItem = item
        mSelectedItem = item
        // Only a FORM item that is completed and has a completedEntityId gets the prompt. Clicking
        // anything else just records the item as selected.
        val formId = item.completedEntityId
        if (item.type == "FORM" && item.completed == true && formId != null) {
            AlertDialog.Builder(context).apply {
                // A null patientId is passed as "".
                ActionGroupViewModelDisplayEditFormPromptClosure(this@ActionGroupViewModel, formId, item.patientId ?: "",
                        session.userId, sessionId, true).invoke(this)
            }.show()
        }
    }

    /**
     * The item takes its new state; items with feedback questions ("feedBackInput" in their
     * parameters) get them answered on the feedback screen when ticked, which saves the item;
     * otherwise it is saved at once.
     */
    fun showFeedbackDialog(item: ActionItem, context: Context?, isChecked: Boolean) {
        actionItem = item
        // A null parameters string is parsed as "{}", which has no questions. Any parse failure,
        // such as parameters that are not a JSON object, also gives null. For example,
        // {"feedBackInput":[{"label":"Pain?","type":"Boolean"}]} yields one FeedBackInput.
        val questions: ArrayList<FeedBackInput>? = try {
            JsonParser().parse(item.parameters ?: "{}").asJsonObject.get("feedBackInput")?.let {
                Gson().fromJson<ArrayList<FeedBackInput>>(it, ActionGroupViewModelShowFeedbackDialogParameterMapFeedBackInputClosure().type)
            }
        } catch (e: Exception) {
            null
        }
        val activity = context as? Activity
        // The new state is set before either branch, so the item sent to the feedback screen
        // already carries it. Unticking clears completedBy and completedOn.
        item.completed = isChecked
        item.completedBy = if (isChecked) session.userId else null
        item.completedOn = if (isChecked) System.currentTimeMillis() else null
        // The feedback screen opens only when ticking, from an Activity, with at least one
        // question. Every other case saves straight away.
        if (isChecked && activity != null && !questions.isNullOrEmpty()) {
            activity.startActivityForResult(Intent(activity, ActionItemFeedbackActivity::class.java)
                    .putExtra("actionItem", item).putParcelableArrayListExtra("feedbackList", questions), 2344)
        } else {
            launch(UI) {
                // async runs the update on the coroutine library's default pool, and the result is
                // set on the UI thread after await. An item with a null id throws at item.id!!.
                // Success carries the changed item.
                updateActionItemData.value = async {
                    when (val result = repository.updateActionItem(item, item.id!!)) {
                        is Either.Right -> UpdateActionItemResponse.Success(item)
                        is Either.Left -> UpdateActionItemResponse.Error(somethingWentWrong)
                    }
                }.await()
            }
        }
    }

    /** Stores the uploaded form's URL on the item and completes it. */
    fun updateUploadedFile(url: String?, item: ActionItem) {
        // The URL is stored before the item is completed, so the saved item, or the one sent to
        // the feedback screen, carries it.
        item.completedEntityId = url
        showFeedbackDialog(item, context, true)
    }

    /** Downloads the item's form (its contextId is the form's URL) and opens it to be filled in. */
    fun displayPdf(item: ActionItem, activity: Activity) {
        // An item without a contextId does nothing.
        openForm(activity, item.contextId ?: return, CaretakerConstants.FORM_TYPE_ACTION_FORM)
    }

    /** An appointment is finished with its completion form, filled in and uploaded first. */
    fun showFeedbackForm(appointmentId: String?, activity: Activity, patientData: PatientData) {
        // contextId is switched to the appointment before finishing, so both the track and the
        // appointment update use this id.
        contextId = appointmentId
        val form = patientData.completionForm
        // With no completion form, the group finishes at once. Otherwise the form is downloaded
        // and opened.
        if (form.isNullOrEmpty()) finishTracking() else openForm(activity, form, CaretakerConstants.FORM_TYPE_FINISH_FORM)
    }

    private fun openForm(activity: Activity, url: String, formType: String) {
        // The cache file is named after the URL's last path segment: a URL ending in
        // /forms/intake.pdf gives intake.pdf, and one ending in "/" gives form.pdf. A later
        // download with the same name reuses the same file.
        val file = File(activity.cacheDir, url.substringAfterLast('/').ifEmpty { "form.pdf" })
        val intent = Intent(activity, FormActivity::class.java)
                .putExtra("FILEPATH", file.absolutePath)
                .putExtra("FILENAME", file.name)
                .putExtra(CaretakerConstants.FORM_TYPE, formType)
        DownloadTask(activity, intent, file, activity.getString(R.string.downloading)).execute(url)
    }

    fun getTodoTrack(contextId: String): TodoTrack? = trackDao.getTodoTrack(contextId)

    /** Shows the time spent on a finished group. */
    fun getTotalDuration() {
        // With no contextId or no stored track, nothing is posted.
        val track = contextId?.let { trackDao.getTodoTrack(it) } ?: return
        timerData.value = toTimer(track.totalDuration)
    }

    private fun toTimer(millis: Long): Timer {
        // Worked example: 3,725,000 ms is 3725 s, which gives 1 h, 2 min, 5 s. Minutes and seconds
        // stay within 0–59, and hours are not capped.
        val seconds = millis / 1000
        return Timer((seconds / 3600).toInt(), ((seconds / 60) % 60).toInt(), (seconds % 60).toInt())
    }

    /**
     * Starts (or resumes) the group's timer; a finished group cannot start again. The location
     * settings are checked on the way, so that the visit can be placed.
     */
    fun startTracking(context: Context): Boolean {
        // Without a contextId, nothing starts and the method returns false.
        val id = contextId ?: return false
        val now = System.currentTimeMillis()
        val track = trackDao.getTodoTrack(id)
        if (track?.status == TrackState.FINISHED) return false
        // A new track starts with zero total time. An existing one keeps its totalDuration and
        // gets a new startTime, so the next pause adds only the time since this start.
        if (track == null) trackDao.insertTodoTrack(TodoTrack(id, now, now, TrackState.STARTED, ArrayList(actionItems.mapNotNull { it.id }), 0))
        else trackDao.updateTodoTrack(track.copy(startTime = now, lastUpdated = now, status = TrackState.STARTED))
        turnOnLocation(context)
        // Cancelled before the new ticker starts, so two tickers never post at once.
        ticker?.cancel()
        ticker = launch(UI) {
            while (true) {
                // The row is read again on every tick, and the loop ends once the row is gone.
                // Otherwise only cancellation stops it.
                val running = trackDao.getTodoTrack(id) ?: break
                // Shows the saved total plus the time since the last start. For example, 60,000 ms
                // saved and a start 5,000 ms ago show 0:01:05.
                timerData.value = toTimer(running.totalDuration + System.currentTimeMillis() - running.startTime)
                delay(1000)
            }
        }
        return true
    }

    private fun turnOnLocation(context: Context) {
        val client = GoogleApiClient.Builder(context).addApi(LocationServices.API).build()
        // The settings check runs on the connecting client, and the client is disconnected once
        // the result has been passed on.
        client.connect()
        val request = LocationSettingsRequest.Builder()
                .addLocationRequest(LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY))
                .build()
        val callback = ActionGroupViewModelTurnOnLocationClosure<LocationSettingsResult>(context)
        LocationServices.SettingsApi.checkLocationSettings(client, request)
                .setResultCallback(ResultCallback<LocationSettingsResult> { result ->
                    callback.onResult(result)
                    client.disconnect()
                })
    }

    /** Pauses the timer, adding the time since it started to the total. */
    fun stopTracking() {
        // The ticker is cancelled even when there is no track to save.
        ticker?.cancel()
        val track = contextId?.let { trackDao.getTodoTrack(it) } ?: return
        // Only a STARTED track adds time, so a second stop in a row adds nothing. For example, a
        // start at 10,000 ms, a stop at 70,000 ms and a saved 5,000 ms give 65,000 ms.
        if (track.status != TrackState.STARTED) return
        val now = System.currentTimeMillis()
        trackDao.updateTodoTrack(track.copy(totalDuration = track.totalDuration + now - track.startTime, lastUpdated = now, status = TrackState.PAUSED))
    }

    /** Ends the group: the timer stops for good, and an appointment is marked finished with its completion form. */
    fun finishTracking() {
        // Runs before the status becomes FINISHED. stopTracking skips any track that is not
        // STARTED, so the running time would otherwise be lost.
        stopTracking()
        contextId?.let { id ->
            trackDao.getTodoTrack(id)?.let { trackDao.updateTodoTrack(it.copy(status = TrackState.FINISHED, lastUpdated = System.currentTimeMillis())) }
        }
        // Posts the final total once the track is closed.
        getTotalDuration()
        // Only appointment groups report back to the server.
        if (patientData?.type == "APPOINTMENT") {
            val appointmentId = contextId ?: return
            launch(UI) {
                // The stored appointment is fetched first and then sent back as a copy with the
                // finished status, feedbackFormUrl, the current user and the current time. A
                // failed fetch or a null appointment posts Error.
                val appointment = async { repository.getAppointment(sessionId, appointmentId) }.await()
                if (appointment is Either.Right && appointment.b.appointment != null) {
                    launch(UI, block = ActionGroupViewModelUpdateAppointmentClosure(this@ActionGroupViewModel,
                            appointment.b.appointment!!.copy(overallStatus = "FINISHED", completionFormUrl = feedbackFormUrl,
                                    completedBy = session.userId, completedOn = System.currentTimeMillis())))
                } else {
                    updateAppointmentData.value = UpdateAppointmentResponse.Error(somethingWentWrong)
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the ticker so that it no longer reads the track or posts timer values after the
        // view model is cleared.
        ticker?.cancel()
    }
}
