/*
 * Fetches one form blueprint for a token and form id and maps the outcome into an Either. The
 * result is Right with the response body, or Left with a Failure chosen by status code or
 * exception type. The request runs in place when invoked, and the scope argument is not used.
 */
package com.lanridor.caretaker.care_plan.custom_careplan.custom_todo

import apiUtils.Either
import apiUtils.Failure

import client.careplan.models.FormBlueprint
import client.forms.service.FormsApi

import java.net.SocketTimeoutException
import java.net.UnknownHostException

import kotlinx.coroutines.experimental.CoroutineScope

/**
 * Loads a form blueprint and maps the response or error into an [Either].
 */
internal class TodoInterventionDialogFragmentGetFormResultClosure(
    private val service: FormsApi, private val token: String, private val formId: String
) : suspend CoroutineScope.() -> Either<Failure, FormBlueprint> {

    override suspend fun invoke(scope: CoroutineScope): Either<Failure, FormBlueprint> {
        val call = service.getFormBlueprint(token, formId)
        return try {
            val response = call.execute()

            // Example: 404 is not successful but is at least 300, so it enters this branch and
            // leaves as ClientErrorResponse(404).
            if (response.isSuccessful || response.code() >= 300) {
                // Only 200 yields a Right, and a 200 with no body becomes NoResults.
                if (response.code() == 200) {
                    val interventionResponse = response.body()
                    if (interventionResponse != null) {
                        return Either.Right(interventionResponse)
                    } else {
                        return Either.Left(Failure.NoResults)
                    }
                } else {
                    // The ranges are inclusive. Successful codes 208 to 299 and codes outside the
                    // listed ranges, such as 309 or 452, fall through to ServerError.
                    if (201<=response.code() && 207>=response.code()) {
                        return Either.Left(Failure.SuccessFullResponse(response.code()))
                    }else if (300<=response.code() && 308>=response.code()) {
                        return Either.Left(Failure.RedirectionResponse(response.code()))
                    }else if (400<=response.code() && 451>=response.code()) {
                        return Either.Left(Failure.ClientErrorResponse(response.code()))
                    }else if (500<=response.code() && 511>=response.code()) {
                        return Either.Left(Failure.ServerErrorResponse(response.code()))
                    }else{
                        return Either.Left(Failure.ServerError)
                    }
                }
            } else {
                Either.Left(Failure.ServerError)
            }
        } catch (illegalState: IllegalStateException) {
            // An IllegalStateException raised while executing the call or reading the response
            // maps to ResponseExpectedChangedError.
            Either.Left(Failure.ResponseExpectedChangedError)
        } catch (e: UnknownHostException) {
            // Host lookup failures and timeouts both map to NetworkConnection.
            Either.Left(Failure.NetworkConnection)
        } catch (e: SocketTimeoutException) {
            Either.Left(Failure.NetworkConnection)
        } catch (e: Exception) {
            // Any other exception is printed and reported the same way as a changed response.
            e.printStackTrace()
            Either.Left(Failure.ResponseExpectedChangedError)
        }
    }
}
