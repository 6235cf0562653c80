/*
 * Runs the blueprint search for a tag as a suspendable function object and returns the outcome as
 * an Either instead of throwing. It reads the session id through the view model that the given
 * closure holds. It then executes the HTTP call synchronously and maps status codes and exceptions
 * to the same Failure cases that getForms uses.
 */
package com.rentador.forms.ViewModel

import apiUtils.Either
import apiUtils.Failure

import client.careplan.models.FormBlueprint
import client.forms.service.FormsApi

import java.net.SocketTimeoutException
import java.net.UnknownHostException

import kotlinx.coroutines.experimental.CoroutineScope

internal class PrelimFormsViewModelGetSearchedFormsResultClosure1x1(
    private val closure: PrelimFormsViewModelGetSearchedFormsClosure
) : suspend CoroutineScope.() -> Either<Failure, List<FormBlueprint>> {

    override suspend fun invoke(scope: CoroutineScope): Either<Failure, List<FormBlueprint>> {
        // The session id is read each time invoke runs, from the view model field that was set
        // when that view model was constructed.
        val calls = FormsApi.api.searchBlueprints(closure.viewModel.session.id, 100, 0, closure.tag, "")
        try {
            val searchFormResponse = calls.execute()
            // Only a 200 with a body is a result; every other status becomes a Failure
            if (searchFormResponse.isSuccessful) {
                // Codes 208 to 299 pass isSuccessful but match no range, so they return
                // ServerError.
                when (searchFormResponse.code()) {
                    200 -> {
                        if (searchFormResponse.body() != null) return Either.Right(searchFormResponse.body()!!)
                        else return Either.Left(Failure.NoResults)
                    }

                    in (201..207) -> return Either.Left(Failure.SuccessFullResponse(searchFormResponse.code()))
                    in (300..308) -> return Either.Left(Failure.RedirectionResponse(searchFormResponse.code()))
                    in (400..451) -> return Either.Left(Failure.ClientErrorResponse(searchFormResponse.code()))
                    in (500..511) -> return Either.Left(Failure.ServerErrorResponse(searchFormResponse.code()))
                    else -> return Either.Left(Failure.ServerError);

                }
            } else {
                return Either.Left(Failure.ServerError)
            }
        } catch (e: IllegalStateException) {
            return Either.Left(Failure.ResponseExpectedChangedError)
        } catch (e: UnknownHostException) {
            return Either.Left(Failure.NetworkConnection)
        } catch (e: SocketTimeoutException) {
            return Either.Left(Failure.NetworkConnection)
        } catch (e: Exception) {
            e.printStackTrace()
            return Either.Left(Failure.NetworkConnection)
        }
    }
}
