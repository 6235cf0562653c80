/*
 * Fetches a form blueprint by id with the caller's token and returns it as Either.Right, or as a
 * Failure in Either.Left built from the status code or the thrown exception. Instances are
 * suspending CoroutineScope lambdas, so they can be handed to a coroutine builder directly. invoke
 * executes the request, waits for it, and classifies the response.
 */
package com.rentador.forms.intervention_form

import apiUtils.Either
import apiUtils.Failure

import client.careplan.models.FormBlueprint
import client.forms.service.FormsApi

import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import kotlinx.coroutines.experimental.CoroutineScope

internal class InterventionFormViewModelGetFormblueprintFromServerResultsClosure(private val token: String, private val formBlueprintId: String) : suspend CoroutineScope.() -> Either<Failure, FormBlueprint> {
    override suspend fun invoke(scope: CoroutineScope): Either<Failure, FormBlueprint> {
        val call = FormsApi.api.getFormBlueprint(token, formBlueprintId)
        try {
            val response = call.execute()
            // Codes of 300 and above also enter the range table, so a 404 becomes
            // ClientErrorResponse(404) and a 503 becomes ServerErrorResponse(503). Codes outside
            // every listed range, such as 599, end as ServerError, and only codes below 200 reach
            // the outer else.
            return if (response.isSuccessful || response.code() >= 300) {
                when (response.code()) {
                    200 -> {
                        // A 200 with a null body exits invoke at once with NoResults.
                        Either.Right(response.body() ?: return Either.Left(Failure.NoResults))
                    }
                    // Any success code other than 200 is reported as a failure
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
                    else -> Either.Left(Failure.ServerError)
                }
            } else {
                Either.Left(Failure.ServerError)
            }
        } catch (e: IllegalStateException) {
            return Either.Left(Failure.ResponseExpectedChangedError)
        } catch (e: UnknownHostException) {
            // Unknown hosts, timeouts and other I/O errors all become NetworkConnection.
            return Either.Left(Failure.NetworkConnection)
        } catch (e: SocketTimeoutException) {
            return Either.Left(Failure.NetworkConnection)
        } catch (e: IOException) {
            return Either.Left(Failure.NetworkConnection)
        } catch (e: Exception) {
            // Other exceptions are printed and reported as ResponseExpectedChangedError, the same
            // result as IllegalStateException.
            e.printStackTrace()
            return Either.Left(Failure.ResponseExpectedChangedError)
        }
    }
}
