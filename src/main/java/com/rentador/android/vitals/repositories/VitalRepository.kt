/*
 * Uploads one vital record synchronously and turns the outcome into an Either. Right holds the
 * vital the server returns, and Left holds a Failure describing why no vital came back. Because
 * the call uses execute, it blocks the calling thread until a response or an exception arrives.
 */
package com.rentador.android.vitals.repositories

import apiUtils.Either
import apiUtils.Failure

import client.vital.VitalsService
import client.vital.models.Vital

class VitalRepository {

    fun uploadVital(vital: Vital, token: String): Either<Failure, Vital> {

        try {

            // The call is built inside the outer try, so an exception while building it or an
            // IOException from the network becomes ServerError at the bottom.
            val call = VitalsService.api.addVitalForUser(token, vital)
            try {
                val response = call.execute()
                return if (response.isSuccessful) {

                    if (response.body() != null) {

                        try {

                            response.body()?.let { Either.Right(it) } ?: Either.Left(Failure.NoResults)
                        } catch (exception: Exception) {

                            Either.Left(Failure.TransformError)
                        }
                    } else {

                        // This branch is only reached for a successful response with no body. A
                        // 204 gives SuccessFullResponse(204), while a 2xx above 207, such as 226,
                        // falls through to ServerError.
                        when (response.code()) {
                            in (200..207) -> {

                                Either.Left(Failure.SuccessFullResponse(response.code()))
                            }
                            in (300..308) -> {

                                Either.Left(Failure.RedirectionResponse(response.code()))
                            }
                            in 400..451 -> {

                                Either.Left(Failure.ClientErrorResponse(response.code()))
                            }
                            in (500..511) -> {

                                Either.Left(Failure.ServerErrorResponse(response.code()))
                            }
                            else -> {

                                Either.Left(Failure.ServerError)
                            }
                        }
                    }
                } else {

                    // Unsuccessful statuses are not classified by code; every one of them maps to
                    // ServerError.
                    Either.Left(Failure.ServerError)
                }
            } catch (expected: IllegalStateException) {
                // execute throws IllegalStateException when a call has already been executed, and
                // that case maps to its own failure.
                return Either.Left(Failure.ResponseExpectedChangedError)
            }
        } catch (serviceCallFetchFailure: Exception) {
            serviceCallFetchFailure.printStackTrace()
            return Either.Left(Failure.ServerError)
        }
    }
}
