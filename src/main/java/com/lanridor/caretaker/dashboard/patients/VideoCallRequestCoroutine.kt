/*
 * Asks the server to create a video call between a patient and the current user, and maps the
 * result into an Either. The token is passed as the first argument of createVideoCall. Responses
 * and exceptions are classified the same way as in AccessTokenCallCoroutine.
 */
package com.lanridor.caretaker.dashboard.patients

import apiUtils.Either
import apiUtils.Either.Left
import apiUtils.Either.Right
import apiUtils.Failure
import client.videoCall.VideoCallApi
import client.videoCall.VideoCallRequest
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Calendar

internal class VideoCallRequestCoroutine(
    private val token: String,
    private val userId: String,
    private val patientId: String
) {
    suspend fun run(): Either<Failure, VideoCallRequest> {
        // The request has a null first field and the participants list [patientId, userId]. It
        // also carries userId again and the current time in epoch milliseconds.
        val call = VideoCallApi.api.createVideoCall(token,
            VideoCallRequest(
                null,
                listOf(patientId, userId),
                userId,
                Calendar.getInstance().timeInMillis
            ))
        return try {
            val response = call.execute()
            when {
                response.code() in 200..511 -> when (response.code()) {
                    // Only a 200 with a body returns Right. A 201, for example, becomes
                    // SuccessFullResponse(201) and is not treated as success.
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
            // Both unknown host and socket timeout become NetworkConnection. Any other exception
            // falls through to ResponseExpectedChangedError below.
            Left(Failure.NetworkConnection)
        } catch (e: SocketTimeoutException) {
            Left(Failure.NetworkConnection)
        } catch (e: Exception) {
            e.printStackTrace()
            Left(Failure.ResponseExpectedChangedError)
        }
    }
}
