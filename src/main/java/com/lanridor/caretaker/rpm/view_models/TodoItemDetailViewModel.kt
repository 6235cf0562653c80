/*
 * Loads action items, vitals, suggestions and a completion history from the server, and publishes
 * each result as a Success, Error or Loading response through its own MutableLiveData. Each public
 * entry method launches a coroutine on the UI dispatcher, either inline or through a closure
 * object. The blocking repository or Retrofit work runs inside async(CommonPool) or in the
 * internal ...FromServer methods, so LiveData values are assigned on the UI thread. Repository
 * failures arrive as Either.Left and are mapped to localized strings that are read once at
 * construction. The stepper path turns a context's action items into an ordered, de-duplicated
 * list of history steps.
 */
package com.lanridor.caretaker.rpm.view_models

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.rentador.com.database.internalportalconfig.InternalPortalConfigDb
import android.rentador.com.database.internalportalconfig.model.InternalPortalConfig
import apiUtils.Either
import apiUtils.Either.Left
import apiUtils.Either.Right
import apiUtils.Failure
import client.todo.ActionsApi
import client.todo.models.ActionItem
import client.todo.models.ActionItemContextResponse
import client.vital.models.Vital
import com.rentador.android.vitals.VitalsDatabase
import com.rentador.android.vitals.dao.VitalBlueprintDao
import com.google.gson.Gson
import com.lanridor.caretaker.BaseViewModel
import com.lanridor.caretaker.R
import com.lanridor.caretaker.VitalParserHelper
import com.lanridor.caretaker.actionGroup.actionItemRepository.ActionItemRepository
import com.lanridor.caretaker.rpm.models.RpmHistoryUIModel
import com.lanridor.caretaker.timeline.VitalReadings
import com.lanridor.caretaker.utils.DateUtil
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.android.UI

class  TodoItemDetailViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Read synchronously from the local database for the session's tenant while the view model is
     * built. It may be null, so the later lookups use safe calls.
     */
    var internalPortalConfig: InternalPortalConfig? = InternalPortalConfigDb.getInstance(application).internalPortalConfigDao().get(session.tenantId)
    var vitalItemResponseLiveData = MutableLiveData<VitalItemResponse>()
    var actionItemLiveData = MutableLiveData<NonVitalItemResponse>()
    var actionItemRepository = ActionItemRepository()
    var contextActionItemLiveData = MutableLiveData<NonVitalItemResponse>()
    var suggetionLivedata = MutableLiveData<SuggestionResponse>()
    var updateActionItemLiveData = MutableLiveData<NonVitalItemResponse>()
    /**
     * These messages are resolved once from resources at construction and reused for every error
     * mapping below. A locale change after construction is not reflected in them.
     */
    var somethingWentWrong = application.getString(R.string.something_went_wrong)
    var noResultFound = application.getString(R.string.no_results_found)
    var stepperActionItemsresposeLiveData = MutableLiveData<ActionItemForStepperResponse>()
    var taskCompleted = application.getString(R.string.task_completed)
    var completedTheTask = application.getString(R.string.complted_task)
    var taskReview = application.getString(R.string.task_review)
    var taskfeedback = application.getString(R.string.task_feedback)
    /**
     * Falls back to the word "Patient" when there is no portal config or it names no patient
     * nomenclature.
     */
    var acknowledge = application.getString(R.string.patient_ack,internalPortalConfig?.featureNomenclature?.patients?.name ?: "Patient")
    var ackReviewAdvise = application.getString(R.string.acknowledged_review_advise)
    var hasReviewedYourTask = application.getString(R.string.has_reviewd_your_task)
    var hasAdvisedYou = application.getString(R.string.has_advised_you_to)
    /**
     * Parses the vital's JSON parameters into a string map and lets VitalParserHelper turn it into
     * readings, using the blueprint for the vital type. A null or empty parameters string yields
     * an empty list. The !! throws if the helper returns null.
     */
    fun getVitalDetail(vital: Vital): ArrayList<VitalReadings> {
        val vitalBlueprint = vitalBlueprintDao.getVitalBlueprintForType(vital.vitalType)
        return if (vital.parameters != null && vital.parameters?.length!! > 0) {
            val parameterMap = Gson().fromJson<HashMap<String, String>>(vital.parameters, HashMap<String, String>().javaClass)
            VitalParserHelper.getParametersList(parameterMap, vitalBlueprint)!!
        } else {
            ArrayList()
        }
    }

    /**
     * userId!! throws at launch time if the session has no user id.
     */
    fun getSuggestions(prompt:String){
        launch(UI){
            suggetionLivedata.value=getSuggestionsFromServer(session.userId!!,session.id,prompt)
        }
    }
    fun getStepperResponse(contextId:String){
        launch(UI, block = TodoItemDetailViewModelGetStepperResponseClosure(this, contextId))
    }
    fun getcontextActionItem(contextId:String){
        launch(UI, block = TodoItemDetailViewModelGetcontextActionItemClosure(this, contextId))
    }
    /**
     * Loading is set synchronously before the coroutine starts, so an observer sees the loading
     * state before the server result replaces it.
     */
    fun updateActionItem(actionItem: ActionItem){
        updateActionItemLiveData.value = NonVitalItemResponse.Loading
        launch(UI){
            updateActionItemLiveData.value=updateActionItemToServer(actionItem)
        }
    }
    fun getActionItem(actionitemId:String){
        launch(UI, block = TodoItemDetailViewModelGetActionItemClosure(this, actionitemId))
    }
    /**
     * Blocks the calling thread on the repository call. ServerError maps to the generic message,
     * NoResults to the no-results message, and any other failure also to the generic message. A
     * Right holding null throws here.
     */
    internal fun getActionItemFromServer(actionItemId:String):NonVitalItemResponse{
        return when(val results=actionItemRepository.getActionItem(session.id,actionItemId)){
            is Right->NonVitalItemResponse.Success(results.b!!)
            is Left->NonVitalItemResponse.Error(when(results.a){
                is Failure.ServerError->somethingWentWrong!!
                is Failure.NoResults->noResultFound!!
                else->somethingWentWrong!!})
        }
    }
    internal fun getCOntextActionItemFromServer(contextId:String):NonVitalItemResponse{
        // The context id is passed to the same getActionItem call as the action item id.
        return when(val results=actionItemRepository.getActionItem(session.id,contextId)){
            is Right->NonVitalItemResponse.Success(results.b!!)
            is Left->NonVitalItemResponse.Error(when(results.a){
                is Failure.ServerError->somethingWentWrong!!
                is Failure.NoResults->noResultFound!!
                else->somethingWentWrong!!})
        }
    }
    private suspend fun updateActionItemToServer(actionItem: ActionItem):NonVitalItemResponse{
        // The update runs on CommonPool while the UI coroutine suspends. An exception inside, such
        // as a null actionItem.id, is rethrown by await into the launching coroutine.
        val results= async(CommonPool) {
            actionItemRepository.updateActionItem(actionItem,actionItem.id!!)
        }.await()
        return when(results){
            is Right->NonVitalItemResponse.Success(results.b!!)
            is Left->{
                NonVitalItemResponse.Error(when(results.a){
                    is Failure.NetworkConnection -> somethingWentWrong!!
                    is Failure.NoResults -> noResultFound!!
                    else ->somethingWentWrong!!
                })
            }
        }
    }
    private suspend fun getSuggestionsFromServer(userId:String,sessionId:String,prompt:String):SuggestionResponse{
        // The session id is passed before the user id.
        val results= async(CommonPool){
            actionItemRepository.getSuggestions(sessionId,userId,prompt)
        }.await()
        return when(results){
            is Right->SuggestionResponse.Success(results.b.orEmpty().filterNotNull())
            is Left-> when(results.a){
                is Failure.NetworkConnection->SuggestionResponse.Error(somethingWentWrong!!)
                is Failure.NoResults->SuggestionResponse.Error(noResultFound!!)
                else-> SuggestionResponse.Error(somethingWentWrong!!)
            }
        }
    }
    /**
     * Calls the Retrofit API directly, and execute() blocks the calling thread. Only a 200 with a
     * non-null body becomes Right; every other outcome is folded into a Failure.
     */
    internal fun getActionItemsByContextIdFromServer(contextId: String): ActionItemForStepperResponse{
        val callResponse = ActionsApi.api.getActionItemContextResponse(this.session.id, contextId)
        val response: Either<Failure, ActionItemContextResponse> = try {
            val response = callResponse.execute()
            if (response.isSuccessful) {
                // Only successful responses reach this when. For example, a 204 becomes
                // Left(SuccessFullResponse(204)) rather than an empty success, and the error maps
                // it to the generic message.
                when (response.code()) {
                    200 -> {
                        if (response.body() != null) {
                            Either.Right(response.body()!!)
                        } else {
                            Either.Left(Failure.NoResults)
                        }
                    }
                    in 201..207 -> {
                        Either.Left(Failure.SuccessFullResponse(response.code()))
                    }
                    in 300..308 -> {
                        Either.Left(Failure.RedirectionResponse(response.code()))
                    }
                    in 400..451 -> {
                        Either.Left(Failure.ClientErrorResponse(response.code()))
                    }
                    in 500..511 -> {
                        Either.Left(Failure.ServerErrorResponse(response.code()))
                    }
                    else -> {
                        Either.Left(Failure.ServerError)
                    }
                }
            } else {
                Either.Left(Failure.ServerError)
            }
        } catch (e: java.lang.IllegalStateException) {
            Either.Left(Failure.ResponseExpectedChangedError)
        } catch (e: UnknownHostException) {
            Either.Left(Failure.NetworkConnection)
        } catch (e: SocketTimeoutException) {
            Either.Left(Failure.NetworkConnection)
        } catch (e: Exception) {
            e.printStackTrace()
            Either.Left(Failure.ResponseExpectedChangedError)
        }
        return when (response) {
            is Either.Right -> {
                val uiModelList = arrayListOf<RpmHistoryUIModel>()
                response.b.actionItems?.forEach {
                    // The try wraps each item separately. An item whose required field is null
                    // makes a !! throw; that item is logged and left out, and the rest are still
                    // converted.
                    try {
                        // A null type throws here, and the item is skipped.
                        if (it?.type?.equals("REVIEW_AND_ADVISE")!!){
                            var advise: String? =""
                            var review: String? =""
                            // When parameters are absent, review and advise stay empty strings.
                            // When the map lacks a key, the value becomes null.
                            it.parameters?.let { parameters ->
                                val parameterMap = VitalParserHelper.getValuesAsMap(parameters)
                                parameterMap?.let {paraMap->
                                    review = paraMap["REVIEW"]
                                    advise= paraMap["ADVISE"]
                                }
                            }
                            // The review and the advice are two steps of the same completed item.
                            fun step(type: String, order: Int, action: String?, header: String?, text: String?) =
                                    RpmHistoryUIModel().also {uiModel->
                                uiModel.type= type
                                uiModel.order=order
                                // Here "it" is still the forEach action item, because the inner
                                // lambda names its own parameter uiModel. A null completed flag
                                // throws and drops the item.
                                uiModel.taskStatus=it.completed!!
                                uiModel.completedTime= DateUtil.getTimeByLocale(it.completedOn)
                                uiModel.completedDate= DateUtil.getDateByLocale(it.completedOn)
                                // This builds "name action" from the id-to-name map. An id missing
                                // from the map throws, and a null completedBy leaves the field
                                // null.
                                uiModel.completedBy= it.completedBy?.let {completedby->
                                    response.b.caretakerIdNameMapper?.get((completedby))!! + " " + action}
                                uiModel.taskHeaderName=header
                                uiModel.taskReview=text
                            }

                            // The review step takes order 2 and the advice step order 3, placing
                            // them after a completed task (1) and before an acknowledgement (4).
                            uiModelList.add(step("REVIEW", 2, hasReviewedYourTask, taskReview!!, review))
                            uiModelList.add(step("ADVISE", 3, "has responded to vital limitation", "Response", advise))
                        }
                        else{
                        val rpmHistoryUiModel = RpmHistoryUIModel()
                        // Acknowledgements get order 4 and the acknowledge header. Every other
                        // type gets order 1 and the task-completed header.
                        if (it.type?.equals("ACKNOWLEDGEMENT")!!){
                            rpmHistoryUiModel.taskHeaderName=acknowledge!!
                            rpmHistoryUiModel.order=4
                            rpmHistoryUiModel.type=it.type!!
                           rpmHistoryUiModel.completedBy= it.completedBy?.let {
                                response.b.caretakerIdNameMapper?.get(it)!! + " "+ ackReviewAdvise
                            }
                        }
                        else{
                            rpmHistoryUiModel.order=1
                            rpmHistoryUiModel.type=it.type!!
                            rpmHistoryUiModel.taskHeaderName=taskCompleted!!
                            rpmHistoryUiModel.completedBy= it.completedBy?.let {
                                response.b.caretakerIdNameMapper?.get(it)!! + " "+completedTheTask
                            }

                        }
                        // Non-review steps carry an empty review text. The type is set again here
                        // for both branches.
                        rpmHistoryUiModel.taskReview=""
                        rpmHistoryUiModel.type=it.type!!
                        rpmHistoryUiModel.taskStatus=it.completed!!
                        rpmHistoryUiModel.completedTime= DateUtil.getTimeByLocale(it.completedOn)
                        rpmHistoryUiModel.completedDate= DateUtil.getDateByLocale(it.completedOn)

                        uiModelList.add(rpmHistoryUiModel)}
                    }catch (e:java.lang.Exception){
                        e.printStackTrace()
                    }
                }

                // keep the first entry of each type, ordered by step
                val seenTypes = HashSet<String?>()
                // HashSet.add returns false for a type already seen, so only the first model of
                // each type survives. For example, types TASK, REVIEW, ADVISE, TASK leave TASK,
                // REVIEW, ADVISE.
                val distinctUiModelists = uiModelList.filter { seenTypes.add(it.type) }
                val sortedUiModelists = distinctUiModelists.toMutableList()
                if (sortedUiModelists.size > 1) {
                    // sortBy is stable, so steps are ordered 1 to 4. Several distinct unknown
                    // types, all with order 1, keep their arrival order.
                    sortedUiModelists.sortBy { it.order }
                }
                // The sorted list is copied into a new ArrayList for the response.
                ActionItemForStepperResponse.Success(ArrayList(sortedUiModelists))
            }
            is Either.Left -> ActionItemForStepperResponse.Error(when (response.a) {
                is Failure.ServerError -> somethingWentWrong!!
                is Failure.NoResults -> noResultFound!!
                else -> somethingWentWrong!!
            })
        }
    }

    /**
     * Initialized during construction in declaration order, after the properties above. It is read
     * by getVitalDetail when that method is called.
     */
    val vitalBlueprintDao: VitalBlueprintDao = VitalsDatabase.getInstance(application).VitalBlueprintDao()

    /**
     * A null context id does nothing: no request is made, and no LiveData value is posted.
     */
    fun getContextVitalItem(contextId: String?) {
        contextId?.let { this.getVitalItem(it) }
    }


    private fun getVitalItem(vitalId: String) {
        launch(UI, block = TodoItemDetailViewModelGetVitalItemClosure(this, vitalId))
    }

    /**
     * The repository call runs on CommonPool and the result is awaited. Failures map to messages
     * the same way as for action items, and a Right holding null throws.
     */
    internal suspend fun getVitalFromServer(vitalId: String): VitalItemResponse {
        return when (val results = async(CommonPool) {
            actionItemRepository.getVital(session.id, vitalId)
        }.await()) {
            is Right -> VitalItemResponse.Success(results.b!!)
            is Left -> VitalItemResponse.Error(when (results.a) {
                is Failure.ServerError -> somethingWentWrong!!
                is Failure.NoResults -> noResultFound!!
                else -> somethingWentWrong!!

            })
        }
    }

    companion object {
        const val VITAL = "VITAL"
    }
}
