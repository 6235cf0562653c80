/*
 * Holds the detail state of one action item for a screen, published through actionItemLiveData as
 * either a Success with a timeline UI model or an Error carrying a localized message.
 * getActionItem fetches the item from the actions API, maps the HTTP outcome or exception to a
 * Failure, and converts a usable item into the UI model. initializeWithActionItem and showError
 * publish directly without a network call. Each write to the LiveData happens inside launch(UI),
 * so observers receive values on the main thread.
 */
package com.lanridor.caretaker.todoDetailPage

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import apiUtils.Either
import apiUtils.Failure
import client.todo.ActionsApi
import client.todo.models.ActionItem
import com.lanridor.caretaker.BaseViewModel
import com.lanridor.caretaker.R
import com.lanridor.caretaker.VitalParserHelper
import com.lanridor.caretaker.rpm.ActionItemHelper
import com.lanridor.caretaker.timeline.ActionItemTimeLineUIModel
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

class TodoDetailViewModel(application: Application): BaseViewModel(application) {
    private var somethingWentWrong: String = application.getString(R.string.something_went_wrong)
    private var noResultFound: String = application.getString(R.string.no_results_found)
    private val completed: String = application.getString(R.string.completed)
    private val notCompleted: String = application.getString(R.string.not_completed)

    val actionItemLiveData = MutableLiveData<ActionItemDetailResponse>()

    fun getActionItem(actionitemId: String) {
        launch(UI) {
            // async runs the blocking call.execute() on its default dispatcher rather than the UI
            // context; awaiting it keeps the LiveData assignment on the UI thread.
            val actionItemResponse = async { getActionItemFromServer(actionitemId) }
            actionItemLiveData.value = actionItemResponse.await()
        }
    }

    /**
     * Publishes an already-built model as Success, so a caller holding the item can skip the
     * server fetch.
     */
    fun initializeWithActionItem(actionItem: ActionItemTimeLineUIModel){
        launch(UI){
            actionItemLiveData.value = ActionItemDetailResponse.Success(actionItem)
        }
    }

    fun showError() {
        launch(UI) {
            actionItemLiveData.value = ActionItemDetailResponse.Error(somethingWentWrong)
        }
    }

    private fun getActionItemFromServer(actionItemId: String): ActionItemDetailResponse {
        val call = ActionsApi.api.getActionItemById(session.id, actionItemId)
        // Map the HTTP outcome (or the thrown exception) to a result or a failure
        val result: Either<Failure, ActionItem> = try {
            val response = call.execute()
            // Only a 200 with a body becomes Right; for example, a 204 maps to SuccessFullResponse
            // and ends as Error(somethingWentWrong).
            if (response.isSuccessful) {
                when (response.code()) {
                    200 -> if (response.body() != null) Either.Right(response.body()!!)
                           else Either.Left(Failure.NoResults)
                    in 201..207 -> Either.Left(Failure.SuccessFullResponse(response.code()))
                    in 300..308 -> Either.Left(Failure.RedirectionResponse(response.code()))
                    in 400..451 -> Either.Left(Failure.ClientErrorResponse(response.code()))
                    in 500..511 -> Either.Left(Failure.ServerErrorResponse(response.code()))
                    else -> Either.Left(Failure.ServerError)
                }
            } else {
                // Any non-successful HTTP status collapses to ServerError, without its code.
                Either.Left(Failure.ServerError)
            }
        } catch (e: IllegalStateException) {
            // Specific exceptions are caught before the general Exception clause; reordering them
            // would send every exception to that last branch.
            Either.Left(Failure.ResponseExpectedChangedError)
        } catch (e: UnknownHostException) {
            Either.Left(Failure.NetworkConnection)
        } catch (e: SocketTimeoutException) {
            Either.Left(Failure.NetworkConnection)
        } catch (e: Exception) {
            e.printStackTrace()
            Either.Left(Failure.ResponseExpectedChangedError)
        }
        // Only NoResults gets the "no results" message; every other Failure shows the generic one.
        return when (result) {
            is Either.Right -> try {
                // Conversion can throw, for instance when completed or scheduledOn is null, so it
                // is wrapped to yield an Error rather than crash the coroutine.
                val item = convertToActionUIModel(result.b)
                ActionItemDetailResponse.Success(item)
            } catch (e: Exception) {
                e.printStackTrace()
                ActionItemDetailResponse.Error(somethingWentWrong)
            }
            is Either.Left -> when (result.a) {
                is Failure.NoResults -> ActionItemDetailResponse.Error(noResultFound)
                else -> ActionItemDetailResponse.Error(somethingWentWrong)
            }
        }
    }

    private fun convertToActionUIModel(actionItemModel: ActionItem): ActionItemTimeLineUIModel {
        // A SKIPPED state wins over the completed flag; otherwise completed picks the localized
        // label, and a null completed throws into the caller's catch.
        val state = if (actionItemModel.state == "SKIPPED")
                        "Skipped"
                    else {
                         if(actionItemModel.completed!!) completed
                         else notCompleted
        }

        // The icon follows the same three-way choice as the label: skipped, completed or not
        // completed.
        val stateIcon = if(actionItemModel.state == "SKIPPED")
                                        R.drawable.close_box_outline
        else {if(actionItemModel.completed!!)
                R.drawable.ic_check_box_grey_24dp
            else
                R.drawable.ic_check_box_outline_blank_black_24dp
            }

        // Notes come from the "instruction" key of the parsed parameters; a null or unparsable
        // parameters value yields null notes instead of failing the whole conversion.
        val notes = try {
            VitalParserHelper.getValuesAsMap(actionItemModel.parameters!!)["instruction"]
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // A null title becomes "", but a null scheduledOn throws. The caller catches that exception
        // and turns it into an Error.
        return ActionItemTimeLineUIModel(
            actionItemModel.title ?: "",
            state,
            stateIcon,
            actionItemModel.patientName,
            actionItemModel.completedOn,
            notes,
            actionItemModel.type,
            actionItemModel.contextId,
            feedbackList = ActionItemHelper.getFeedbackList(actionItemModel.postAction),
            patientId = actionItemModel.patientId,
            assignerId = actionItemModel.assignerId,
            completedEntityId = actionItemModel.completedEntityId,
            notes = actionItemModel.notes,
            state = actionItemModel.state,
            scheduledOn = actionItemModel.scheduledOn!!
        )
    }
}
