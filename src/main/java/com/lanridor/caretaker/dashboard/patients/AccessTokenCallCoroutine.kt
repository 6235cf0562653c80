/*
 * Fetches a capability token for a video call room and maps the outcome into an Either, with Right
 * holding the parsed body and Left a Failure. The call is built before the try and executed
 * synchronously inside it, so an exception thrown while executing becomes a Left instead of
 * reaching the caller.
 */
package com.lanridor.caretaker.dashboard.patients

import apiUtils.Either
import apiUtils.Either.Left
import apiUtils.Either.Right
import apiUtils.Failure
import client.videoCall.VideoCallApi
import client.videoCall.VideoCallCapabilityTokenResponse
import java.net.SocketTimeoutException
import java.net.UnknownHostException

internal class AccessTokenCallCoroutine(private val room: String?, private val userId: String) {
    suspend fun run(): Either<Failure, VideoCallCapabilityTokenResponse> {
        // room must be non-null here. A null room throws before the try, so that exception reaches
        // the caller rather than becoming a Left.
        val call = VideoCallApi.api.getCapabilityToken(room!!, userId)
        return try {
            val response = call.execute()
            when {
                response.code() in 200..511 -> when (response.code()) {
                    // Only a 200 with a body yields Right. A 200 with no body gives NoResults, and
                    // a 204 gives SuccessFullResponse(204).
                    200 -> response.body()
                            ?.let { Right(it) }
                            ?: Left(Failure.NoResults)
                    in 201..207 -> Left(Failure.SuccessFullResponse(response.code()))
                    in 300..308 -> Left(Failure.RedirectionResponse(response.code()))
                    in 400..451 -> Left(Failure.ClientErrorResponse(response.code()))
                    in 500..511 -> Left(Failure.ServerErrorResponse(response.code()))
                    else -> Left(Failure.ServerError)
                }
                else -> Left(Failure.ServerError)
            }
        } catch (e: IllegalStateException) {
            Left(Failure.ResponseExpectedChangedError)
        } catch (e: UnknownHostException) {
            Left(Failure.NetworkConnection)
        } catch (e: SocketTimeoutException) {
            Left(Failure.NetworkConnection)
        } catch (e: Exception) {
            // Any other exception is printed and then reported the same way as an
            // IllegalStateException.
            e.printStackTrace()
            Left(Failure.ResponseExpectedChangedError)
        }
    }
}
