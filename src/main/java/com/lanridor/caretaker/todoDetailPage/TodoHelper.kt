/*
 * Fetches one action item by id for a session, turns the HTTP result or any thrown exception into
 * an Either of Failure or ActionItem, and then into an ActionItemDetailResponse for the caller. On
 * success the item becomes an ActionItemTimeLineUIModel holding display text and a checkbox icon.
 * On failure it becomes a localized message taken from the Context. The request runs synchronously
 * through execute, so the method waits for the response before returning.
 */
package com.lanridor.caretaker.todoDetailPage

import android.content.Context
import apiUtils.Either
import apiUtils.Failure
import client.todo.ActionsApi
import client.todo.models.ActionItem
import com.lanridor.caretaker.R
import com.lanridor.caretaker.VitalParserHelper
import com.lanridor.caretaker.rpm.ActionItemHelper
import com.lanridor.caretaker.timeline.ActionItemTimeLineUIModel
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class TodoHelper {

    companion object {
        fun getActionItemFromServer(actionItemId: String, sessionId: String, context: Context): ActionItemDetailResponse {
            val call = ActionsApi.api.getActionItemById(sessionId, actionItemId)
            // Maps the HTTP response (or the thrown exception) to either the action item or a failure
            val result: Either<Failure, ActionItem> = try {
                val response = call.execute()
                // Every unsuccessful response collapses to ServerError. Among successful ones,
                // only a 200 with a body yields the item, so a 204, for example, becomes
                // SuccessFullResponse(204) and later shows the generic error text.
                when (response.isSuccessful) {
                    true -> when (response.code()) {
                        // A 200 with a null body becomes NoResults, which is the only case shown
                        // with the no-results message.
                        200 -> if (response.body() != null) {
                            Either.Right(response.body()!!)
                        } else {
                            Either.Left(Failure.NoResults)
                        }
                        in 201..207 -> Either.Left(Failure.SuccessFullResponse(response.code()))
                        in 300..308 -> Either.Left(Failure.RedirectionResponse(response.code()))
                        in 400..451 -> Either.Left(Failure.ClientErrorResponse(response.code()))
                        in 500..511 -> Either.Left(Failure.ServerErrorResponse(response.code()))
                        else -> Either.Left(Failure.ServerError)
                    }
                    false -> Either.Left(Failure.ServerError)
                }

            } catch (exception: IllegalStateException) {
                Either.Left(Failure.ResponseExpectedChangedError)

            } catch (exception: UnknownHostException) {
                Either.Left(Failure.NetworkConnection)

            } catch (exception: SocketTimeoutException) {
                Either.Left(Failure.NetworkConnection)

            } catch (exception: Exception) {
                exception.printStackTrace()
                Either.Left(Failure.ResponseExpectedChangedError)
            }

            // Conversion happens outside the try, so an exception thrown by convertToActionUIModel
            // reaches the caller instead of becoming an Error.
            return when (result) {
                is Either.Right -> {
                    val timeLineUIModel = convertToActionUIModel(result.b, context)
                    ActionItemDetailResponse.Success(timeLineUIModel)
                }
                is Either.Left -> {
                    // Network failures and the HTTP-code failures fall to else and share the
                    // generic message.
                    val error = when (result.a) {
                        is Failure.ServerError -> context.getString(R.string.something_went_wrong)
                        is Failure.NoResults -> context.getString(R.string.no_results_found)
                        else -> context.getString(R.string.something_went_wrong)
                    }
                    ActionItemDetailResponse.Error(error)
                }
            }
        }


        private fun convertToActionUIModel(actionItemModel: ActionItem, context: Context): ActionItemTimeLineUIModel {
            // SKIPPED is checked first, so a skipped item's completed flag is never read; for any
            // other state a null completed throws.
            val (completedText, checkBoxDrawable) = if (actionItemModel.state == "SKIPPED") {
                "Skipped" to R.drawable.close_box_outline
            } else if (actionItemModel.completed!!) {
                context.getString(R.string.completed) to R.drawable.ic_check_box_grey_24dp
            } else {
                context.getString(R.string.not_completed) to R.drawable.ic_check_box_outline_blank_black_24dp
            }
            // Null parameters or a parse failure leave the instructions null instead of failing
            // the conversion, and a map without the key also gives null.
            val subtitileString = try {
                VitalParserHelper.getValuesAsMap(actionItemModel.parameters!!)["instruction"]
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            // A missing title becomes an empty string, but a null scheduledOn throws.
            return ActionItemTimeLineUIModel(actionItem = actionItemModel.title
                    ?: "",
                isCompleted = completedText,
                statusIcon = checkBoxDrawable,
                completedBy = actionItemModel.patientName,
                completedOn = actionItemModel.completedOn,
                instructions = subtitileString, type = actionItemModel.type,
                feedbackList = ActionItemHelper.getFeedbackList(actionItemModel.postAction),
                patientId = actionItemModel.patientId,
                contextId = actionItemModel.contextId, assignerId = actionItemModel.assignerId,
                completedEntityId = actionItemModel.completedEntityId,
                notes = actionItemModel.notes, state = actionItemModel.state, scheduledOn = actionItemModel.scheduledOn!!)

        }

    }
}
