/*
 * Loads a user's timeline from the server and turns each raw item into a display model for the
 * screen. initialize stores the user id once, builds the default filter list and starts the first
 * load. getData makes a blocking Retrofit call through getTimelineData, sending the checked filter
 * types as a comma-separated list. It converts each result by parsing its JSON entity with Gson
 * according to the item type. Call failures come back as Either.Left values that getData maps to
 * one of the localized messages loaded in init, and an item that fails to convert is dropped
 * instead of failing the whole page.
 */
package com.lanridor.caretaker.timeline

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.rentador.com.database.internalportalconfig.InternalPortalConfigDb
import android.rentador.com.database.internalportalconfig.model.InternalPortalConfig
import android.rentador.com.database.tenantConfig.model.Configuration
import android.text.TextUtils

import apiUtils.Either
import apiUtils.Failure

import client.timeLine.TimeLineApi
import client.timeLine.models.AppointmentTimeLineModel
import client.timeLine.models.CareplanTimeLineModel
import client.timeLine.models.NoteTimelineModel
import client.timeLine.models.TimeLineItemType
import client.timeLine.models.TimelIneResult
import client.timeLine.models.Timeline
import client.timeLine.models.TmsSummaryEntity
import client.timeLine.models.VideoCallEntity
import client.todo.models.ActionItem
import client.vital.models.vitalsbytype.ResultItem

import com.rentador.android.vitals.VitalBlueprint
import com.rentador.android.vitals.VitalsDatabase
import com.rentador.android.vitals.dao.VitalBlueprintDao
import com.google.gson.Gson
import com.lanridor.caretaker.BaseViewModel
import com.lanridor.caretaker.ConfigurationManager
import com.lanridor.caretaker.R
import com.lanridor.caretaker.SingleLiveEvent
import com.lanridor.caretaker.VitalParserHelper
import com.lanridor.caretaker.rpm.ActionItemHelper
import com.lanridor.caretaker.timelineFilterPage.TimelineFilterUIModel
import com.lanridor.caretaker.utils.DateHelper

import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.ArrayList

import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.android.UI

import retrofit2.Call
import retrofit2.Response

import timber.log.Timber

/**
 * Reads all user-facing strings into fields once in init, so the conversion methods below need no
 * Context later.
 */
class TimelineViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Filter entries in display order, and only the checked ones are sent to the server.
     * initializeFilter fills it on the first initialize, and setFilters replaces it wholesale.
     */
    var currentFilter = ArrayList<TimelineFilterUIModel>()
        private set
    /**
     * Set only by the first initialize call. getTimelineData and the video call helpers read it,
     * so reaching them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var userId: String
    /**
     * Guards initialize, so a second call, even with a different user id, is ignored and the
     * filters are not appended twice.
     */
    private var isInitialized: Boolean = false


    /**
     * Written by mergeWithData through value, which LiveData requires on the main thread.
     */
    val timeLineData: MutableLiveData<TimeLineResponse> = MutableLiveData()
    /**
     * When this is still null, every vital item triggers a synchronous read of all blueprints
     * through vitalBlueprintDao.
     */
    internal var vitalBlueprints: List<VitalBlueprint>? = null
    val vitalBlueprintDao: VitalBlueprintDao
    /**
     * Changed only by mergeWithData in this class, while getData itself always requests from
     * offset 0.
     */
    var offset: Int = 0
    var isTimeLineRefreshNeeded: Boolean = false
    /**
     * Read once in init to name the vital and careplan filters.
     */
    private var internalPortalConfig: InternalPortalConfig? = null
    /**
     * A null configuration, or a null flag inside it, counts as the feature being enabled in
     * initializeFilter.
     */
    private val configuration: Configuration?
    var limit: Int = 60
    /**
     * Exposed to callers through getRefreshDataHolder because the property itself is internal.
     */
    internal val refreshDataHolder: SingleLiveEvent<TimeLineResponse> = SingleLiveEvent()
    private val me: String
    private val notAvailable: String
    private val connectionError: String
    private val somethingWentWrong: String
    private val noTimelineItems: String
    private val completed: String
    private val notCompleted: String
    private val numberOfDays: String
    private val instructions: String
    private val missed_video_call: String
    private val rejected_video_call: String
    private val call_duration: String
    private val videoCallFilter: String
    private val actionItemScheduledFilter: String
    private val actionItemCompletedFilter: String
    private val noteFilter: String
    private val tmsFilter: String
    private val vitalFilter: String
    private val careplanFilter: String
    private val todoSkippedFilter: String


    fun initialize(userId: String) {
        if (!isInitialized) {
            this.userId = userId
            isInitialized = true
            launch(UI, block = TimelineViewModelInitializeClosure(this))
            getInitialData()
            initializeFilter()
        }
    }

    /**
     * Comparing with != false treats null as enabled. With every flag on, the order is completed,
     * scheduled, skipped, vital, video call, careplan, note, TMS, which is eight entries. With
     * every flag false, only TMS remains.
     */
    private fun initializeFilter() {
        // The careplan flag is tested again further down so that the careplan entry lands after
        // video call rather than with the action item entries.
        if(configuration?.careplanConfig?.hasCareplan != false) {
            currentFilter.add(TimelineFilterUIModel(actionItemCompletedFilter, timelineType = TimeLineItemType.ActionItemCompleted))
            currentFilter.add(TimelineFilterUIModel(actionItemScheduledFilter, timelineType = TimeLineItemType.ActionItemScheduled))
            currentFilter.add(TimelineFilterUIModel(todoSkippedFilter, timelineType = TimeLineItemType.ActionItemSkipped))
        }
        if(configuration?.vitalConfig?.hasVitals != false) {
            currentFilter.add(TimelineFilterUIModel(vitalFilter, timelineType = TimeLineItemType.VitalAdded))
        }
        if(configuration?.videoCallConfig?.hasVideoCall != false) {
            currentFilter.add(TimelineFilterUIModel(videoCallFilter, timelineType = TimeLineItemType.VideoCall))
        }
        if(configuration?.careplanConfig?.hasCareplan != false) {
            currentFilter.add(TimelineFilterUIModel(careplanFilter, timelineType = TimeLineItemType.CareplanAssigned))
        }
        if(configuration?.noteConfig?.hasNote != false) {
            currentFilter.add(TimelineFilterUIModel(noteFilter, timelineType = TimeLineItemType.Note))
        }
        // The TMS summary filter has no feature flag and is always present.
        currentFilter.add(TimelineFilterUIModel(tmsFilter, timelineType = TimeLineItemType.TmsSummary))
    }

    /**
     * Also called by setFilters, so changing the filters reloads from the start.
     */
    fun getInitialData() {
        launch(UI, block = TimelineViewModelGetInitialDataClosure(this))
    }

    fun refreshData() {
        launch(UI, block = TimelineViewModelRefreshDataClosure(this))
    }

    /**
     * Keeps only checked entries and maps each to its timeline type's wire value, in list order.
     */
    private fun getappliedFilters(): List<String> {
        return currentFilter.filter {
            it.checked
        }.map {
            it.timelineType.value
        }
    }
    /**
     * For example, if only the note and vital entries are checked, the result is their two type
     * values joined as "value1,value2" in currentFilter order.
     */
    fun getFilters(): String {
        return TextUtils.join(",", getappliedFilters())
    }
    /**
     * Stores the caller's list instance itself, so later changes the caller makes to that list
     * change the filters sent on the next request.
     */
    fun setFilters(list: ArrayList<TimelineFilterUIModel>) {
        currentFilter = list
        getInitialData()
    }

    /**
     * Blocking, because getTimelineData uses Retrofit's execute, which performs the request on the
     * calling thread. Every call fetches the first page: offset 0 and the current limit.
     */
    fun getData(): TimeLineResponse {
        return try {
            val results: Either<Failure, Timeline> = getTimelineData(0, limit)
            when (results) { //but have to exaust all options.. because when is used as an expression(returns value)
                is Either.Right -> {
                    // Only a capacity hint, since dropped items leave the final list shorter than
                    // the server result.
                    val items = ArrayList<TimeLineUIModel>(results.b.result.size)
                    // Holds the last raw result that produced a kept item, used to decide where a
                    // date header starts.
                    var previousitem: TimelIneResult? = null
                    results.b.result.forEach {
                        val item = convertToTimeLineModel(it)
                        // Results whose conversion returns null are skipped without updating
                        // previousitem, so the date comparison is always against the last item
                        // actually shown.
                        if (item != null) {
                            if(previousitem !=  null) {
                                // Example: three kept results whose DateHelper.getDate values are
                                // D1, D1, D2 are flagged as stamped, left unchanged, and stamped.
                                if (DateHelper.getDate(previousitem!!.timestamp) != DateHelper.getDate(it.timestamp)) {
                                    item.isDateStampRequired = true
                                }
                                items.add(item)
                                previousitem = it
                            } else {
                                // The first kept item always carries a date stamp.
                                item.isDateStampRequired = true
                                items.add(item)
                                previousitem = it
                            }
                        }
                    }
                    // An empty server list and a list where every item was dropped both produce
                    // the same message as Failure.NoResults.
                    if (items.isEmpty()) TimeLineResponse.Error(noTimelineItems) else TimeLineResponse.Success(
                            items
                    )
                }
                is Either.Left -> {
                    // Connection failures get the internet message; NoResults and non-200 2xx
                    // codes get the empty-timeline message; every other failure gets the generic
                    // retry message.
                    val message = when (results.a) {
                        is Failure.NetworkConnection -> connectionError
                        is Failure.ServerError -> somethingWentWrong
                        is Failure.NoResults -> noTimelineItems
                        is Failure.TransformError -> somethingWentWrong
                        is Failure.ResponseExpectedChangedError -> somethingWentWrong
                        is Failure.SuccessFullResponse -> noTimelineItems
                        is Failure.RedirectionResponse -> somethingWentWrong
                        is Failure.ClientErrorResponse -> somethingWentWrong
                        is Failure.ServerErrorResponse -> somethingWentWrong

                    }
                    TimeLineResponse.Error(message)
                }

            }
        } catch (e: Exception) {
            // Reached by exceptions that getTimelineData does not catch itself, such as those
            // raised while building the call before its try block or reading userId before
            // initialize.
            e.printStackTrace()
            Timber.e(Unit.toString())
            TimeLineResponse.Error(somethingWentWrong)
        }
    }


    /**
     * Returns null for unknown types, for RPM items not yet completed, and for any exception, such
     * as a null entity, malformed JSON or a !! on a missing field. getData treats a null as "skip
     * this item".
     */
    private fun convertToTimeLineModel(result: TimelIneResult): TimeLineUIModel? {
        return try {
            val model = when {
                result.type == TimeLineItemType.ActionItemScheduled ||
                        result.type == TimeLineItemType.ActionItemCompleted || result.type == TimeLineItemType.ActionItemSkipped -> {
                    // Every branch parses the entity string into its own model class with a fresh
                    // Gson instance.
                    val gson = Gson()
                    val actionItemModel = gson.fromJson(result.entity!!, ActionItem::class.java)
                    // RPM acknowledgement and review items arrive as action items, told apart by
                    // the inner type, and are shown only once completed. A null completed makes
                    // the !! throw, and the catch below drops the item.
                    if (actionItemModel.type == TimeLineItemType.RpmAcknowledgement.value) {
                        if (actionItemModel.completed!!)
                            convertToRpmAckUIModel(actionItemModel)
                        else
                            null
                    } else if (actionItemModel.type == TimeLineItemType.RpmReview.value) {
                        if (actionItemModel.completed!!)
                            convertToRpmAdvUIModel(actionItemModel)
                        else
                            null
                    } else {
                        // Every other action item is shown whether or not it is completed,
                        // including skipped ones.
                        convertToActionUIModel(actionItemModel)
                    }
                }
                result.type == TimeLineItemType.AppointmentScheduled -> {
                    val gson = Gson()
                    val appointmentModel = gson.fromJson(result.entity!!, AppointmentTimeLineModel::class.java)
                    convertToAppointmentUIModel(appointmentModel)
                }
                result.type == TimeLineItemType.VitalAdded -> {
                    val gson = Gson()
                    val vitalItem = gson.fromJson(result.entity!!, ResultItem::class.java)
                    // Prefers the cached blueprints and otherwise reads them from the database on
                    // the current thread for each vital item.
                    VitalParserHelper.convertToVitalTimeLineUIModel(vitalItem, (vitalBlueprints ?: vitalBlueprintDao.getAllSync()).toList())
                }
                result.type == TimeLineItemType.CareplanAssigned -> {
                    val gson = Gson()
                    val careplanModel = gson.fromJson(result.entity!!, CareplanTimeLineModel::class.java)
                    convertToCareplanUIModel(careplanModel)
                }
                result.type == TimeLineItemType.Note -> {
                    val gson = Gson()
                    val noteModel = gson.fromJson(result.entity!!, NoteTimelineModel::class.java)
                    convertToNoteUIModel(noteModel)
                }
                result.type == TimeLineItemType.VideoCall -> {
                    val gson = Gson()
                    convertToVideoCallUIModel (gson.fromJson(result.entity!!, VideoCallEntity::class.java))
                }
                result.type == TimeLineItemType.TmsSummary -> {
                    val gson = Gson()
                    convertToTmsSummaryUIModel(gson.fromJson(result.entity!!, TmsSummaryEntity::class.java))
                }

                else -> {
                    null
                }
            }
            // The actor and target become "me" when their id matches the session user. Otherwise
            // the name is used, with both a real null and the literal text "null" replaced by the
            // not-available string. This overwrites any addedBy or addedFor a converter set.
            model?.let { uiModel ->
                uiModel.addedBy = (if(result.actorId == session.userId) me
                        else (
                            if (result.actorName != null && result.actorName != "null") result.actorName else notAvailable))
                uiModel.addedFor = (if(result.forId == session.userId) me
                else(
                        if (result.forName != null && result.forName != "null") result.forName else notAvailable))
                // Id and time always come from the envelope result, not from the parsed entity.
                uiModel.id = result.entityId
                uiModel.time = result.timestamp
            }
            model
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    }

    /**
     * The message depends on the event: missed and rejected calls get fixed texts, accepted calls
     * get the duration text, and any other event gets a null message. A null entity makes
     * videoCall!! throw, and the caller drops the item.
     */
    private fun convertToVideoCallUIModel(videoCall: VideoCallEntity?): VideoCallTimelineUiModel {
        val message = when {
            videoCall?.event == "MISSED_CALL" -> missed_video_call
            videoCall?.event == "REJECTED_CALL" -> rejected_video_call
            videoCall?.event == "ACCEPTED_CALL" -> getCallDurationMessage(videoCall!!)
            else -> null
        }
        // These addedBy and addedFor values are reassigned afterwards in convertToTimeLineModel
        // from the envelope's actor and target fields.
        return VideoCallTimelineUiModel(addedBy = getCalledByString(videoCall!!),
                addedFor = getReceiverName(videoCall),
                message = message)
    }

    private fun convertToTmsSummaryUIModel(tmsSummary: TmsSummaryEntity?): TmsSummaryTimelineUIModel {
        // Fails fast on a null entity, and convertToTimeLineModel's catch turns that into a
        // dropped item.
        tmsSummary!!
        return TmsSummaryTimelineUIModel(addedBy = getCalledByString(tmsSummary),
                addedFor = getReceiverName(tmsSummary),callerId = tmsSummary.calledById,
                callDuration = getCallDurationMessage(tmsSummary),
                callEvent  = tmsSummary.event,
                notes = tmsSummary.notes,
                participants = getCallParticipants(tmsSummary))
    }

    /**
     * A null participant list yields an empty list, and a null element yields a participant whose
     * fields are all null.
     */
    private fun getCallParticipants(tmsSummary: TmsSummaryEntity): ArrayList<TmsParticipant> {
        val participants = ArrayList<TmsParticipant>()
             tmsSummary.participantSummaries?.forEach {
                 participants.add(TmsParticipant(id = it?.id, name = it?.name,profilePicUrl = it?.profilePicURL,
                         participantType = it?.participantType))
             }
        return participants
    }

    /**
     * The TMS overloads compare ids with session.userId, while the video call overloads compare
     * with the userId given to initialize. If the session user made the call, this returns "me";
     * otherwise it returns the first participant whose id differs from the session user's, or null
     * if there is none.
     */
    private fun getCalledByString(tmsSummary: TmsSummaryEntity): String? {
        if (tmsSummary.calledById == session.userId) return me
        return tmsSummary.participantSummaries?.find {
            it?.id != session.userId
        }?.name
    }

    /**
     * Returns "me" when someone else made the call; otherwise it returns the name of the
     * participant whose id equals the session user's, or null when none matches.
     */
    private fun getReceiverName(tmsSummary: TmsSummaryEntity): String? {
        if (tmsSummary.calledById != session.userId) return me
        return tmsSummary.participantSummaries?.find {
            it?.id == session.userId
        }?.name
    }

    /**
     * Returns null when no duration was reported, so the TMS model then carries no duration text.
     */
    private fun getCallDurationMessage(tmsSummary: TmsSummaryEntity): String? {
        val time = tmsSummary.callDuration
        time?.let {
            return call_duration + " " + getVideoCallDuration(time)
        }
        return null

    }

    /**
     * Same rule as the TMS overload, but it compares against the userId passed to initialize.
     */
    private fun getCalledByString(videoCall: VideoCallEntity): String? {
        if (videoCall.calledById == userId) return me
        return videoCall.participantSummaries?.find {
            it?.id != userId
        }?.name
    }

    /**
     * Same rule as the TMS receiver lookup, but it compares against the userId passed to
     * initialize.
     */
    private fun getReceiverName(videoCall: VideoCallEntity): String? {
        if (videoCall.calledById != userId) return me
        return videoCall.participantSummaries?.find {
            it?.id == userId
        }?.name
    }

    /**
     * Unlike the TMS overload, this never returns null: a missing duration gives a one-character
     * placeholder instead.
     */
    private fun getCallDurationMessage(videoCall: VideoCallEntity): String {
        val time = videoCall.callDuration
        time?.let {
            return call_duration + " " + getVideoCallDuration(it)
        }
        return "'"

    }

    /**
     * Hours are not capped at 24. For example, 3725 seconds gives h=1, m=125/60=2 and s=5, so
     * "01:02:05", while 90000 seconds gives "25:00:00".
     */
    private fun getVideoCallDuration(seconds: Int): String {
        val h: Int = seconds / 3600
        val m: Int = seconds % 3600 / 60
        val s: Int = seconds % 60

        return String.format("%02d:%02d:%02d", h, m, s)
    }

    private fun convertToRpmAckUIModel(actionItemModel: ActionItem): RpmAcknowledgementTimeLineUIModel {
        return RpmAcknowledgementTimeLineUIModel(
                actionItemModel.contextId,
                actionItemModel.contextType,
                actionItemModel.title.toString()
        )
    }

    /**
     * The two values are parsed separately, so a failure reading REVIEW still lets ADVISE be read,
     * and each failed value stays null. A null parameters field makes both lookups fail.
     */
    private fun convertToRpmAdvUIModel(actionItemModel: ActionItem): RpmAdviceTimeLineUIModel {
        var review: String? = null
        var advise: String? = null
        try {
            review = VitalParserHelper.getValuesAsMap(actionItemModel.parameters!!)["REVIEW"]
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            advise = VitalParserHelper.getValuesAsMap(actionItemModel.parameters!!)["ADVISE"]
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return RpmAdviceTimeLineUIModel(
                actionItemModel.contextId,
                actionItemModel.contextType,
                review,
                advise,
                actionItemModel.title.toString()
        )
    }

    /**
     * A missing content field throws here, and the caller drops the note.
     */
    private fun convertToNoteUIModel(noteModel: NoteTimelineModel): TimeLineUIModel {
        return NoteTimeLineUIModel(noteModel.content!!)
    }


    /**
     * The name is required. The duration text is the day count, a space, and the localized days
     * label, so 30 days gives "30 " followed by that label.
     */
    private fun convertToCareplanUIModel(careplanModel: CareplanTimeLineModel): TimeLineUIModel {
        return CareplanTimeLineUIModel(
                careplanModel.name!!,
                instructions,
                careplanModel.numOfDays.toString() + " ${numberOfDays}",
                careplanModel.description
        )
    }

    /**
     * Both attendeeName and overallStatus are required, otherwise the item is dropped. The status
     * icon is always the same check-circle drawable.
     */
    private fun convertToAppointmentUIModel(appointmentModel: AppointmentTimeLineModel): TimeLineUIModel {
        return AppointmentTimeLineUIModel(
                appointmentModel.attendeeName!!,
                appointmentModel.overallStatus!!,
                R.drawable.check_circle_outline,
                appointmentModel.offerings.toString()
        )
    }

    /**
     * State SKIPPED wins over completed, so a skipped item with a null completed field still
     * converts because the !! is never evaluated. A non-skipped item with a null completed field
     * or a null scheduledOn throws, and the item is dropped. The "Skipped" label is a literal,
     * unlike the completed texts.
     */
    private fun convertToActionUIModel(actionItemModel: ActionItem): ActionItemTimeLineUIModel {
        return ActionItemTimeLineUIModel(
                actionItem = actionItemModel.title ?: "",
                isCompleted = if (actionItemModel.state == "SKIPPED") "Skipped" else if (actionItemModel.completed!!) completed else notCompleted,
                statusIcon = if (actionItemModel.state == "SKIPPED") R.drawable.close_box_outline else if (actionItemModel.completed!!) R.drawable.ic_check_box_grey_24dp else R.drawable.ic_check_box_outline_blank_black_24dp,
                completedBy = actionItemModel.patientName,
                completedOn = actionItemModel.completedOn,
                instructions = try {
                    // A missing parameters field or a failed parse leaves only the instructions
                    // null rather than dropping the item.
                    VitalParserHelper.getValuesAsMap(actionItemModel.parameters!!)["instruction"]
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                },
                type = actionItemModel.type,
                contextId = actionItemModel.contextId,
                feedbackList = ActionItemHelper.getFeedbackList(actionItemModel.postAction),
                completedEntityId = actionItemModel.completedEntityId,
                patientId = actionItemModel.patientId,
                assignerId = actionItemModel.assignerId,
                notes = actionItemModel.notes,
                state = actionItemModel.state,
                scheduledOn = actionItemModel.scheduledOn!!
        )
    }


    /**
     * Converts the HTTP outcome into an Either. Only a 200 with a body becomes Right. A 200
     * without a body becomes NoResults, codes 201 to 207 become SuccessFullResponse, and any
     * response Retrofit reports as unsuccessful becomes ServerError.
     */
    private fun getTimelineData(offset: Int, limit: Int): Either<Failure, Timeline> {
        // Built outside the try block, so errors here, including an uninitialized userId,
        // propagate to getData's catch.
        val call: Call<Timeline> = TimeLineApi.api.getTimelineItems(userId, session.id, offset =offset, limit = limit, activityType = getFilters())
        return try {
            val response: Response<Timeline> = call.execute()
            when {
                (response.isSuccessful == true) -> {
                    when (response.code()) {
                        200 -> {
                            when {
                                (response.body() != null) -> Either.Right(response.body()!!)
                                else -> Either.Left(Failure.NoResults)
                            }
                        }
                        in 201..207 -> Either.Left(Failure.SuccessFullResponse(response.code()))
                        in 300..308 -> Either.Left(Failure.RedirectionResponse(response.code()))
                        in 400..451 -> Either.Left(Failure.ClientErrorResponse(response.code()))
                        in 500..511 -> Either.Left(Failure.ServerErrorResponse(response.code()))
                        else -> Either.Left(Failure.ServerError)
                    }
                }
                else -> Either.Left(Failure.ServerError)
            }
        } catch (exception: IllegalStateException) {
            // Maps to the same failure as the generic catch below but skips the stack trace print.
            Either.Left(Failure.ResponseExpectedChangedError)
        } catch (unknown: UnknownHostException) {
            // Both unreachable-host and timeout errors map to NetworkConnection, which getData
            // shows as the check-internet message.
            Either.Left(Failure.NetworkConnection)
        } catch (socketTimeout: SocketTimeoutException) {
            Either.Left(Failure.NetworkConnection)
        } catch (unknown: Exception) {
            unknown.printStackTrace()
            Either.Left(Failure.ResponseExpectedChangedError)
        }

    }

    fun getRefreshDataHolder(): SingleLiveEvent<TimeLineResponse> {
        return refreshDataHolder
    }

    /**
     * Sets offset to the merged list's size, so 60 loaded items give offset 60, and publishes the
     * whole list as a Success.
     */
    fun mergeWithData(list: List<TimeLineUIModel>) {
        offset = list.size
        timeLineData.value = TimeLineResponse.Success(list)
    }


    /**
     * Kotlin runs this after the property initializers declared above it, and every val without an
     * initializer must be assigned here. The portal config and the configuration are read directly
     * in the constructor for the session's tenant.
     */
    init {
        me = application.getString(R.string.text_me)
        internalPortalConfig = InternalPortalConfigDb.getInstance(application).internalPortalConfigDao().get(session.tenantId)
         notAvailable = application.getString(R.string.not_available)
         connectionError = application.getString(R.string.check_internet)
         somethingWentWrong = application.getString(R.string.something_went_wrong_try_again)
         noTimelineItems = application.getString(R.string.no_items_on_timeline)
         completed = application.getString(R.string.completed)
         notCompleted = application.getString(R.string.not_completed)
         numberOfDays = application.getString(R.string.careplan_days)
         instructions = application.getString(R.string.instructions)
         missed_video_call = application.getString(R.string.missed_video_call)
         rejected_video_call = application.getString(R.string.rejected_call)
         call_duration = application.getString(R.string.text_call_duration)
         videoCallFilter = application.getString(R.string.video_call)
         actionItemScheduledFilter = application.getString(R.string.action_item_scheduled_filter)
         actionItemCompletedFilter = application.getString(R.string.action_item_completed_filter)
         noteFilter = application.getString(R.string.text_note)
         tmsFilter = application.getString(R.string.text_tms_summary)
         // The vital and careplan filter names use the tenant's own feature naming when present
         // and fall back to fixed English words.
         vitalFilter = internalPortalConfig?.featureNomenclature?.vitals?.name ?: "Vital"
         careplanFilter = internalPortalConfig?.featureNomenclature?.careplans?.name ?: "Careplan"
         todoSkippedFilter = application.getString(R.string.todo_skipped)
        // Kept for the vital conversion fallback whenever vitalBlueprints is null.
        vitalBlueprintDao = VitalsDatabase.getInstance(application).VitalBlueprintDao()
        configuration = ConfigurationManager.getInstance(application).configuration

    }


}
