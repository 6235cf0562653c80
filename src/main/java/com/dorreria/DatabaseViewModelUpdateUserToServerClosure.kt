/*
 * Sends a user update to the server on the CommonPool and turns the HTTP outcome or any thrown
 * exception into an Either holding a Failure or the returned User. The class is a suspend lambda
 * over CoroutineScope, so it runs when passed to a coroutine builder, reading model.sessionId and
 * the user given at construction. invoke suspends on await until the background call finishes.
 */
package com.dorreria

import apiUtils.Either
import apiUtils.Failure
import client.users.UsersApi
import client.users.models.User
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

/**
 * Sends the given user details to the server in the background.
 * @param userDetail of CustomerDetail Model
 */
internal class DatabaseViewModelUpdateUserToServerClosure(
        private val model: DatabaseViewModel,
        private val userDetail: User?
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null userDetail fails at the !! before the try below, so that exception surfaces from
        // await and is only printed.
        val deferred = async(CommonPool) {
            //calling Api
            val call = UsersApi.api.updateUser(model.sessionId, userDetail!!)
            var result: Either<Failure, User>?
            try {
                val response = call.execute()
                result = if (response.isSuccessful) {
                    val code = response.code()
                    when (code) {
                        200 -> {
                            when {
                                // A 200 with no body becomes Failure.NoResults, while a code such
                                // as 204 falls into the 201..207 branch.
                                response.body()!=null -> Either.Right(response.body()!!)
                                else -> Either.Left(Failure.NoResults)
                            }
                        }
                        in 201..207 -> Either.Left(Failure.SuccessFullResponse(response.code()))
                        in 300..308 -> Either.Left(Failure.RedirectionResponse(response.code()))
                        in 400..451 -> Either.Left(Failure.ClientErrorResponse(response.code()))
                        in 500..511 -> Either.Left(Failure.ServerErrorResponse(response.code()))
                        else -> Either.Left(Failure.ServerError)
                    }
                } else {
                    // Every unsuccessful status, such as 404, maps to the generic ServerError.
                    Either.Left(Failure.ServerError)
                }
            } catch (error: IllegalStateException) {
                // Caught ahead of the general Exception so it maps to ResponseExpectedChangedError
                // rather than NetworkConnection.
                result = Either.Left(Failure.ResponseExpectedChangedError)
            } catch (e: UnknownHostException) {
                result = Either.Left(Failure.NetworkConnection)
            } catch (error: SocketTimeoutException) {
                result = Either.Left(Failure.NetworkConnection)
            } catch (exception: Exception) {
                exception.printStackTrace()
                result = Either.Left(Failure.NetworkConnection)
            }
            result
        }
        try {
            deferred.await()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
