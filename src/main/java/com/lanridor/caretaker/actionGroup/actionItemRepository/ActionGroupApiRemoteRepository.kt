/*
 * Fetches today's action groups for a caretaker from the remote action-item service, either all of
 * them or only those matching a patient name. Every outcome is folded into an Either of Failure or
 * ActionGroupsResponse instead of being thrown. Both functions build the call with the caretaker
 * id, token, start and end of the current day in milliseconds, offset and limit, then run it with
 * execute() and classify the response. Only a successful response with a non-empty result list
 * becomes Right, while empty lists, missing bodies, unsuccessful statuses and exceptions each map
 * to a Failure. The functions share no state and can be called in any order.
 */
package com.lanridor.caretaker.actionGroup.actionItemRepository

import apiUtils.Either
import apiUtils.Failure

import client.todo.models.ActionGroupsResponse

import com.lanridor.caretaker.NetworkModule
import com.lanridor.caretaker.utils.DateUtil

import java.util.Calendar

import timber.log.Timber

/**
 * Returns one page of the caretaker's action groups dated today; offset and limit are passed
 * straight to the service for paging.
 */
fun getTodoForCaretaker(userid: String, token: String, offset: Int, limit: Int)
        : Either<Failure, ActionGroupsResponse> {
    return try {
        val actionItemApiService = NetworkModule.getActionItemApiService()
        // The date window is always the current day as DateUtil computes it from now, so a caller
        // cannot ask for other dates.
        val actionItemsForCaretaker = actionItemApiService.getActionItemsForCaretaker(
                userid, token,
                DateUtil.getTodaysStartTimeInMiils(Calendar.getInstance().getTime()),
                DateUtil.getTodaysEndTimeInMiils(Calendar.getInstance().getTime()), offset, limit
        )
        try {
            val execute = actionItemsForCaretaker.execute()
            when {
                execute.isSuccessful -> {
                    if (execute.body() != null) {
                        // A body with an empty result list is reported as NoResults rather than an
                        // empty Right, so callers never receive a Right with zero groups; a null
                        // result list makes !! throw, which reaches the outer catch and yields
                        // NetworkConnection.
                        return if (execute.body()!!.result!!.isEmpty()) {

                            return Either.Left(Failure.NoResults)

                        } else {
                            try {
                                Either.Right(execute.body()!!)
                            } catch (e: Exception) {
                                Either.Left(Failure.TransformError)
                            }
                        }
                    } else {
                        // A successful status with no body is classified by its code; for example
                        // 204 gives SuccessFullResponse(204), and a code outside every listed
                        // range, such as 299, gives ServerError.
                        return when (execute.code()) {

                            in 200..207 -> {
                                Either.Left(Failure.SuccessFullResponse(execute.code()))
                            }

                            in 300..308 -> {
                                Either.Left(Failure.RedirectionResponse(execute.code()))
                            }

                            in 400..451 -> {
                                Either.Left(Failure.ClientErrorResponse(execute.code()))

                            }

                            in 500..511 -> {
                                Either.Left(Failure.ServerErrorResponse(execute.code()))
                            }

                            else -> {
                                Either.Left(Failure.ServerError)
                            }
                        }
                    }

                }

                // Any unsuccessful status becomes the generic ServerError, so the status code is
                // not passed on in this path.
                !execute.isSuccessful -> {
                    return Either.Left(Failure.ServerError)

                }
                else ->
                    return Either.Left(Failure.ServerError)
            }
        } catch (exception: IllegalStateException) {
            // An IllegalStateException raised while executing the call or reading the response is
            // reported as ResponseExpectedChangedError, apart from other exceptions.
            Either.Left(Failure.ResponseExpectedChangedError)
        }

    } catch (exception: Exception) {
        exception.printStackTrace()
        Timber.e("$Unit")
        // Every other exception, including one thrown while obtaining the service or building the
        // call, is printed and reported as NetworkConnection.
        Either.Left(Failure.NetworkConnection)
    }

}

/**
 * Same request and response mapping as getTodoForCaretaker, but the service also receives
 * patientName to narrow today's action groups to one patient.
 */
fun getActionGroupsByPatinetName(userid: String, token: String, offset: Int, limit: Int, patientName: String)
        : Either<Failure, ActionGroupsResponse> {

    return try {

        val actionItemApiService = NetworkModule.getActionItemApiService()
        val caretakerActionGroupsByPatientName = actionItemApiService.getCaretakerActionGroupsByPatientName(
                userid, token,
                DateUtil.getTodaysStartTimeInMiils(Calendar.getInstance().getTime()),
                DateUtil.getTodaysEndTimeInMiils(Calendar.getInstance().getTime()), offset, limit, patientName
        )
        try {
            val execute = caretakerActionGroupsByPatientName.execute()
            when {
                execute.isSuccessful -> {
                    if (execute.body() != null) {
                        // Empty result lists again become NoResults, so a name with no matches
                        // today is reported as a Left, not as an empty page.
                        return if (execute.body()!!.result!!.isEmpty()) {

                            return Either.Left(Failure.NoResults)

                        } else {
                            try {
                                Either.Right(execute.body()!!)
                            } catch (e: Exception) {
                                Either.Left(Failure.TransformError)
                            }
                        }
                    } else {
                        // Null bodies on a successful status are classified by code with the same
                        // ranges as in getTodoForCaretaker.
                        return when (execute.code()) {

                            in 200..207 -> {
                                Either.Left(Failure.SuccessFullResponse(execute.code()))
                            }

                            in 300..308 -> {
                                Either.Left(Failure.RedirectionResponse(execute.code()))
                            }

                            in 400..451 -> {
                                Either.Left(Failure.ClientErrorResponse(execute.code()))

                            }

                            in 500..511 -> {
                                Either.Left(Failure.ServerErrorResponse(execute.code()))
                            }

                            else -> {
                                Either.Left(Failure.ServerError)
                            }
                        }
                    }

                }

                !execute.isSuccessful -> {
                    return Either.Left(Failure.ServerError)

                }
                else ->
                    return Either.Left(Failure.ServerError)
            }
        } catch (exception: IllegalStateException) {
            Either.Left(Failure.ResponseExpectedChangedError)
        }

    } catch (exception: Exception) {
        exception.printStackTrace()
        Timber.e("$Unit")
        Either.Left(Failure.NetworkConnection)
    }

}
