/*
 * Fetches a notification count for a token and user id and turns every outcome into an Either.
 * Right holds the count. Left holds a Failure chosen from the HTTP status or from the kind of
 * exception caught, so callers never see a thrown error.
 */
package com.lanridor.caretaker.dashboard

import apiUtils.Either
import apiUtils.Failure

import client.notification.NotificationService

class DashBoardRepository {

    fun getNotificationCount(xToken: String,
                             userId: String): Either<Failure, Int> {
        return try {
            // Any exception while building the call is caught by the outer catch and becomes
            // ServerError.
            val call = NotificationService.api.getNotificationCount(xToken,userId)
            try {
                // The request runs synchronously here, on whatever thread calls this method.
                val response = call.execute()
                when (response.isSuccessful) {
                    true -> when (response.body() != null) {
                        true -> try {
                            // A body whose toInt() conversion throws yields TransformError instead
                            // of reaching the outer catch.
                            Either.Right(response.body()!!.toInt())
                        } catch (e: Exception) {
                            Either.Left(Failure.TransformError)
                        }
                        // A successful status with a null body still becomes a Left. For example,
                        // 204 maps to SuccessFullResponse(204), and a code outside every listed
                        // range maps to ServerError.
                        false -> when (response.code()) {
                            in 200..207 -> Either.Left(Failure.SuccessFullResponse(response.code()))
                            in 300..308 -> Either.Left(Failure.RedirectionResponse(response.code()))
                            in 400..451 -> Either.Left(Failure.ClientErrorResponse(response.code()))
                            in 500..511 -> Either.Left(Failure.ServerErrorResponse(response.code()))
                            else -> Either.Left(Failure.ServerError)
                        }
                    }
                    // Non-successful responses are mapped by their status code.
                    false -> when (response.code()) {
                        in 300..308 -> Either.Left(Failure.RedirectionResponse(response.code()))
                        in 400..451 -> Either.Left(Failure.ClientErrorResponse(response.code()))
                        in 500..511 -> Either.Left(Failure.ServerErrorResponse(response.code()))
                        else -> Either.Left(Failure.ServerError)
                    }
                }
            } catch (e: IllegalStateException) {
                // Only an IllegalStateException from executing or reading the response ends here;
                // any other exception reaches the outer catch.
                Either.Left(Failure.ResponseExpectedChangedError)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Either.Left(Failure.ServerError)
        }
    }

}
