/*
 * Wraps remote calls for action items, appointments, suggestions and vitals so that callers get an
 * Either instead of exceptions or raw responses. Every method takes the same path: it gets a call
 * from a shared api object, runs it with execute(), and turns the outcome into Either.Right with
 * the response body or Either.Left with a Failure. A thrown exception is mapped first, then an
 * unsuccessful response, then a null body, which is classified by status code. For the four list
 * methods, an empty body is also a failure. The class keeps no state of its own, so its methods
 * can be called in any order.
 */
package com.lanridor.caretaker.actionGroup.actionItemRepository

import apiUtils.Either
import apiUtils.Failure

import client.appointment.models.Appointment
import client.appointment.models.AppointmentResponse
import client.todo.models.ActionItem
import client.todo.models.GroupedActionItem
import client.vital.models.Vital

/**
 * Stateless repository with one method per endpoint, all built from the same nested try/when
 * shape. A change to how failures are classified has to be made in every method to keep them
 * consistent. Right only ever carries a non-null body, and for the list methods a non-empty one.
 */
class ActionItemRepository {

    /**
     * Fetches the action items tied to one appointment. Returns Right with the list when the call
     * succeeds and the body holds at least one item. Otherwise it returns Left: NoResults for an
     * empty list, a code-based Failure for a null body, ServerError for an unsuccessful response
     * or an unexpected exception, and ResponseExpectedChangedError for an IllegalStateException.
     */
    fun getAppointmentActionItems(id: String, token: String): Either<Failure, List<ActionItem>> {
        // The outer try covers both building the call and any exception the inner catch does not
        // match. An IOException thrown by execute(), for example, ends up here as ServerError.
        try {
            // The id and the token are passed to the API in that order, unchanged.
            val data = client.todo.ActionsApi.api.getAppointmentActionItems(id, token)

            // The inner try catches only IllegalStateException, so that one exception type gets
            // its own Failure instead of the generic ServerError.
            return try {
                // execute() runs the request and returns only once the response, or an exception,
                // is available.
                val response = data.execute()

                // The status-code ranges further down are only consulted when isSuccessful is true
                // and the body is null. Any response that is not successful maps straight to
                // ServerError, whatever its code.
                when (response.isSuccessful) {
                    true -> {
                        if (response.body() != null) {
                            // An empty list is reported as NoResults rather than as
                            // Right(emptyList()). Callers therefore have to treat NoResults as
                            // "nothing found" rather than as an error.
                            if (response.body()!!.isEmpty()) {
                                Either.Left(Failure.NoResults)
                            } else {
                                try {
                                    val responseData = response.body()!!
                                    Either.Right(responseData)
                                } catch (e: Exception) {
                                    Either.Left(Failure.TransformError)
                                }
                            }

                        } else {
                            // Classifies the status code of a successful response that has no
                            // body. A 204, for example, gives SuccessFullResponse(204) and a 302
                            // gives RedirectionResponse(302). A code outside all four ranges, such
                            // as 299, falls through to ServerError.
                            Either.Left(
                                    when (response.code()) {
                                        in 200..207 ->  Failure.SuccessFullResponse(response.code())
                                        in 300..308 ->  Failure.RedirectionResponse(response.code())
                                        in 400..451 ->  Failure.ClientErrorResponse(response.code())
                                        in 500..511 ->  Failure.ServerErrorResponse(response.code())
                                        else -> {
                                            Failure.ServerError
                                        }
                                    }
                            )
                        }
                    }
                    // The code and any error body are dropped here, so the caller cannot tell one
                    // unsuccessful status from another.
                    false ->   Either.Left(Failure.ServerError)
                }
            } catch (exception: IllegalStateException) {
                // An IllegalStateException raised while the request is run or its response is read
                // is reported as ResponseExpectedChangedError, not as ServerError.
                Either.Left(Failure.ResponseExpectedChangedError)
            }
        } catch (exception: Exception) {
            // The stack trace is printed before the exception is turned into a plain ServerError.
            // Apart from that output, the cause is not kept in the returned value.
            exception.printStackTrace()
            return Either.Left(Failure.ServerError)
        }
    }

    /**
     * Fetches a patient's action items between startTime and endTime, filtered by type. It
     * classifies results exactly like getAppointmentActionItems, including NoResults when the list
     * is empty.
     */
    fun getPatientTasks(id: String, token: String, startTime: Long, endTime: Long, type: String): Either<Failure, List<ActionItem>> {
        try {
            // Argument order differs from this method's signature: the id, the two times and the
            // type come first, and the token goes last.
            val data = client.todo.ActionsApi.api.getActionItemsForPatient(id, startTime, endTime, type, token)

            return try {
                val response = data.execute()

                when (response.isSuccessful) {
                    true -> {
                        if (response.body() != null) {
                            if (response.body()!!.isEmpty()) {
                                // A time window that contains no tasks lands here as NoResults,
                                // not as an empty Right.
                                Either.Left(Failure.NoResults)
                            } else {
                                try {
                                    val responseData = response.body()!!
                                    Either.Right(responseData)
                                } catch (e: Exception) {
                                    Either.Left(Failure.TransformError)
                                }
                            }

                        } else {
                            Either.Left(
                                    when (response.code()) {
                                        in 200..207 ->  Failure.SuccessFullResponse(response.code())
                                        in 300..308 ->  Failure.RedirectionResponse(response.code())
                                        in 400..451 ->  Failure.ClientErrorResponse(response.code())
                                        in 500..511 ->  Failure.ServerErrorResponse(response.code())
                                        else -> {
                                            Failure.ServerError
                                        }
                                    }
                            )
                        }
                    }
                    false ->   Either.Left(Failure.ServerError)
                }
            } catch (exception: IllegalStateException) {
                // This has the same mapping as the other methods, so callers can handle every
                // method's failures with one shared when over Failure.
                Either.Left(Failure.ResponseExpectedChangedError)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            return Either.Left(Failure.ServerError)
        }
    }

    /**
     * Fetches the action items of one careplan within a time window. It differs from
     * getPatientTasks only in having no type filter and in the API call it makes.
     */
    fun getActionItemsForCareplan(id: String, token: String, startTime: Long, endTime: Long): Either<Failure, List<ActionItem>> {
        try {
            // The token is passed last, after the careplan id and both time bounds.
            val data = client.todo.ActionsApi.api.getActionItemsForCareplan(id, startTime, endTime, token)

            return try {
                val response = data.execute()

                when (response.isSuccessful) {
                    true -> {
                        if (response.body() != null) {
                            if (response.body()!!.isEmpty()) {
                                Either.Left(Failure.NoResults)
                            } else {
                                try {
                                    val responseData = response.body()!!
                                    Either.Right(responseData)
                                } catch (e: Exception) {
                                    Either.Left(Failure.TransformError)
                                }
                            }

                        } else {
                            Either.Left(
                                    when (response.code()) {
                                        in 200..207 ->  Failure.SuccessFullResponse(response.code())
                                        in 300..308 ->  Failure.RedirectionResponse(response.code())
                                        in 400..451 ->  Failure.ClientErrorResponse(response.code())
                                        in 500..511 ->  Failure.ServerErrorResponse(response.code())
                                        else -> {
                                            Failure.ServerError
                                        }
                                    }
                            )
                        }
                    }
                    false ->   Either.Left(Failure.ServerError)
                }
            } catch (exception: IllegalStateException) {
                Either.Left(Failure.ResponseExpectedChangedError)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            return Either.Left(Failure.ServerError)
        }
    }

    /**
     * Fetches the same careplan window as getActionItemsForCareplan, but as GroupedActionItem
     * entries. An empty grouping still yields NoResults.
     */
    fun getGroupedActionItemsForCareplan(id: String, token: String, startTime: Long, endTime: Long): Either<Failure, List<GroupedActionItem>> {
        try {
            // This uses the grouped endpoint. The parameters are forwarded in the same order as
            // for the ungrouped careplan call.
            val data = client.todo.ActionsApi.api.getActionItemsForCareplanGrouped(id, startTime, endTime, token)

            return try {
                val response = data.execute()

                when (response.isSuccessful) {
                    true -> {
                        if (response.body() != null) {
                            if (response.body()!!.isEmpty()) {
                                Either.Left(Failure.NoResults)
                            } else {
                                try {
                                    val responseData = response.body()!!
                                    // Right carries the server's grouping as received, with no
                                    // regrouping or sorting done here.
                                    Either.Right(responseData)
                                } catch (e: Exception) {
                                    Either.Left(Failure.TransformError)
                                }
                            }

                        } else {
                            Either.Left(
                                    when (response.code()) {
                                        in 200..207 ->  Failure.SuccessFullResponse(response.code())
                                        in 300..308 ->  Failure.RedirectionResponse(response.code())
                                        in 400..451 ->  Failure.ClientErrorResponse(response.code())
                                        in 500..511 ->  Failure.ServerErrorResponse(response.code())
                                        else -> {
                                            Failure.ServerError
                                        }
                                    }
                            )
                        }
                    }
                    false ->   Either.Left(Failure.ServerError)
                }
            } catch (exception: IllegalStateException) {
                Either.Left(Failure.ResponseExpectedChangedError)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            return Either.Left(Failure.ServerError)
        }
    }

    /**
     * Fetches one appointment as an AppointmentResponse. Unlike the list methods, it never checks
     * whether the content is empty: any non-null body on a successful response becomes Right.
     */
    fun getAppointment(sessionId: String, appointmentId: String): Either<Failure, AppointmentResponse> {
        try {
            // The arguments reach the API as appointmentId then sessionId, the reverse of this
            // method's parameter order.
            val data = client.appointment.AppointmentService.api.getAppointment(appointmentId, sessionId)

            return try {
                val response = data.execute()

                when (response.isSuccessful) {
                    true -> {
                        if (response.body() != null) {
                            if (response.body() == null) {
                                Either.Left(Failure.NoResults)
                            } else {
                                try {
                                    val responseData = response.body()!!
                                    Either.Right(responseData)
                                } catch (e: Exception) {
                                    Either.Left(Failure.TransformError)
                                }
                            }

                        } else {
                            Either.Left(
                                    when (response.code()) {
                                        in 200..207 ->  Failure.SuccessFullResponse(response.code())
                                        in 300..308 ->  Failure.RedirectionResponse(response.code())
                                        in 400..451 ->  Failure.ClientErrorResponse(response.code())
                                        in 500..511 ->  Failure.ServerErrorResponse(response.code())
                                        else -> {
                                            Failure.ServerError
                                        }
                                    }
                            )
                        }
                    }
                    false ->   Either.Left(Failure.ServerError)
                }
            } catch (exception: IllegalStateException) {
                // Only an IllegalStateException lands here. A network failure during execute()
                // skips this catch and is handled by the outer one as ServerError.
                Either.Left(Failure.ResponseExpectedChangedError)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            return Either.Left(Failure.ServerError)
        }
    }

    /**
     * Sends the given appointment to the update endpoint under sessionId and returns the
     * appointment from the response body. Although the success type is nullable, the Right value
     * is always the non-null body, because a null body goes to the status-code branch.
     */
    fun updateAppointment(sessionId: String, appointment: Appointment): Either<Failure, Appointment?> {
        try {
            // The sessionId is passed first and the appointment second, matching this method's
            // parameters.
            val data = client.appointment.AppointmentService.api.update(sessionId, appointment)

            return try {
                val response = data.execute()

                when (response.isSuccessful) {
                    true -> {
                        if (response.body() != null) {
                            if (response.body() == null) {
                                Either.Left(Failure.NoResults)
                            } else {
                                try {
                                    val responseData = response.body()!!
                                    Either.Right(responseData)
                                } catch (e: Exception) {
                                    Either.Left(Failure.TransformError)
                                }
                            }

                        } else {
                            Either.Left(
                                    when (response.code()) {
                                        in 200..207 ->  Failure.SuccessFullResponse(response.code())
                                        in 300..308 ->  Failure.RedirectionResponse(response.code())
                                        in 400..451 ->  Failure.ClientErrorResponse(response.code())
                                        in 500..511 ->  Failure.ServerErrorResponse(response.code())
                                        else -> {
                                            // This is only reached when a successful update
                                            // returns no body and a code outside 200..207,
                                            // 300..308, 400..451 and 500..511.
                                            Failure.ServerError
                                        }
                                    }
                            )
                        }
                    }
                    false ->   Either.Left(Failure.ServerError)
                }
            } catch (exception: IllegalStateException) {
                Either.Left(Failure.ResponseExpectedChangedError)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            return Either.Left(Failure.ServerError)
        }
    }

    /**
     * Asks the suggestions endpoint for text suggestions for a user and a prompt. The list may
     * hold null entries. An empty list is returned as Right, because this method checks only for a
     * null body and not for emptiness.
     */
    fun getSuggestions(sessionId: String, userId: String, prompt: String): Either<Failure, List<String?>?> {
        try {
            // The sessionId, userId and prompt are forwarded in the same order as this method's
            // parameters.
            val data = client.rpm.RpmSuggestionsApiService.api.getSuggestions(sessionId, userId, prompt)
            return try {
                val response = data.execute()
                when (response.isSuccessful) {
                    true -> {
                        if (response.body() != null) {
                            if (response.body() == null) {
                                Either.Left(Failure.NoResults)
                            } else {
                                try {
                                    val responseData = response.body()!!
                                    // The list is passed through as received, null entries
                                    // included, so callers must filter out nulls themselves.
                                    Either.Right(responseData)
                                } catch (e: Exception) {
                                    Either.Left(Failure.TransformError)
                                }
                            }

                        } else {
                            Either.Left(
                                    when (response.code()) {
                                        in 200..207 ->  Failure.SuccessFullResponse(response.code())
                                        in 300..308 ->  Failure.RedirectionResponse(response.code())
                                        in 400..451 ->  Failure.ClientErrorResponse(response.code())
                                        in 500..511 ->  Failure.ServerErrorResponse(response.code())
                                        else -> {
                                            Failure.ServerError
                                        }
                                    }
                            )
                        }
                    }
                    false ->   Either.Left(Failure.ServerError)
                }
            } catch (exception: IllegalStateException) {
                Either.Left(Failure.ResponseExpectedChangedError)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            return Either.Left(Failure.ServerError)
        }
    }

    /**
     * Fetches one vital by id for a session. Any non-null body on a successful response becomes
     * Right, and no check is made on the vital's contents.
     */
    fun getVital(sessionId: String, vitalId: String): Either<Failure, Vital?> {
        try {
            // The sessionId goes first and the vitalId second, the same order as this method's
            // parameters.
            val data = client.vital.VitalsService.api.getVital(sessionId, vitalId)
            return try {
                val response = data.execute()
                when (response.isSuccessful) {
                    true -> {
                        if (response.body() != null) {
                            if (response.body() == null) {
                                Either.Left(Failure.NoResults)
                            } else {
                                try {
                                    val responseData = response.body()!!
                                    Either.Right(responseData)
                                } catch (e: Exception) {
                                    Either.Left(Failure.TransformError)
                                }
                            }

                        } else {
                            Either.Left(
                                    when (response.code()) {
                                        in 200..207 ->  Failure.SuccessFullResponse(response.code())
                                        in 300..308 ->  Failure.RedirectionResponse(response.code())
                                        in 400..451 ->  Failure.ClientErrorResponse(response.code())
                                        in 500..511 ->  Failure.ServerErrorResponse(response.code())
                                        else -> {
                                            Failure.ServerError
                                        }
                                    }
                            )
                        }
                    }
                    false ->   Either.Left(Failure.ServerError)
                }
            } catch (exception: IllegalStateException) {
                // IllegalStateException is mapped the same way here as in every other method, to
                // ResponseExpectedChangedError.
                Either.Left(Failure.ResponseExpectedChangedError)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            return Either.Left(Failure.ServerError)
        }
    }


    /**
     * Fetches a single action item by id. Unlike the list methods, it does not return NoResults
     * for an item that exists, and any non-null successful body becomes Right.
     */
    fun getActionItem(token: String, actionItemId: String): Either<Failure, ActionItem?> {
        try {
            // Here the token comes first and the id second, the opposite order from the list
            // endpoints, which take the token last.
            val data = client.todo.ActionsApi.api.getActionItemById(token, actionItemId)
            return try {
                val response = data.execute()
                when (response.isSuccessful) {
                    true -> {
                        if (response.body() != null) {
                            if (response.body() == null) {
                                Either.Left(Failure.NoResults)
                            } else {
                                try {
                                    val responseData = response.body()!!
                                    Either.Right(responseData)
                                } catch (e: Exception) {
                                    Either.Left(Failure.TransformError)
                                }
                            }

                        } else {
                            Either.Left(
                                    when (response.code()) {
                                        in 200..207 ->  Failure.SuccessFullResponse(response.code())
                                        in 300..308 ->  Failure.RedirectionResponse(response.code())
                                        in 400..451 ->  Failure.ClientErrorResponse(response.code())
                                        in 500..511 ->  Failure.ServerErrorResponse(response.code())
                                        else -> {
                                            Failure.ServerError
                                        }
                                    }
                            )
                        }
                    }
                    false ->   Either.Left(Failure.ServerError)
                }
            } catch (exception: IllegalStateException) {
                Either.Left(Failure.ResponseExpectedChangedError)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            return Either.Left(Failure.ServerError)
        }
    }

    /**
     * Sends actionItem to the isCompletedActionItem endpoint for actionItemId and returns the item
     * from the response body. Unlike every other method in this class, it passes no token or
     * session to the API.
     */
    fun updateActionItem(actionItem: ActionItem, actionItemId: String): Either<Failure, ActionItem?> {
        try {
            // The call receives the id first and the item second, the reverse of this method's
            // parameter order.
            val data = client.todo.ActionsApi.api.isCompletedActionItem(actionItemId, actionItem)
            return try {
                val response = data.execute()
                when (response.isSuccessful) {
                    true -> {
                        if (response.body() != null) {
                            if (response.body() == null) {
                                Either.Left(Failure.NoResults)
                            } else {
                                try {
                                    val responseData = response.body()!!
                                    Either.Right(responseData)
                                } catch (e: Exception) {
                                    Either.Left(Failure.TransformError)
                                }
                            }

                        } else {
                            Either.Left(
                                    when (response.code()) {
                                        in 200..207 ->  Failure.SuccessFullResponse(response.code())
                                        in 300..308 ->  Failure.RedirectionResponse(response.code())
                                        in 400..451 ->  Failure.ClientErrorResponse(response.code())
                                        in 500..511 ->  Failure.ServerErrorResponse(response.code())
                                        else -> {
                                            Failure.ServerError
                                        }
                                    }
                            )
                        }
                    }
                    // A rejected update gives the same ServerError as a server fault. Callers
                    // cannot tell an invalid item from an outage by the Failure alone.
                    false ->   Either.Left(Failure.ServerError)
                }
            } catch (exception: IllegalStateException) {
                Either.Left(Failure.ResponseExpectedChangedError)
            }
        } catch (exception: Exception) {
            // Any other exception, such as one thrown while the call is being built, is printed
            // and reported as ServerError, so this method never throws to its caller.
            exception.printStackTrace()
            return Either.Left(Failure.ServerError)
        }
    }

}
