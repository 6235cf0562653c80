/*
 * Wraps four blocking medicine API calls (create, update, discontinue and list) so that each
 * returns an Either instead of throwing. Right holds the response body, or null for discontinue,
 * and Left holds a Failure. Each method builds a call on the shared MedicinesApi.api, executes it
 * on the calling thread, and sorts the result by success flag, body presence and status code. The
 * mapping is repeated in every method, so a change to it must be made in all four.
 */
package com.rentador.medicines.addEditMEDICINE

import apiUtils.Either
import apiUtils.Failure
import client.medicines.MedicinesApi
import client.medicines.models.DiscontinueRequest
import client.medicines.models.MedicineResponse
import client.medicines.models.UserMedicine

class MedicineRepository {
    /**
     * Sends a create request with the token first. execute() blocks until the server answers, so
     * callers must keep this off the main thread.
     */
    fun addMedicine(userMedicine: UserMedicine,
                    token: String): Either<Failure, UserMedicine> = try {
        // The call is built outside the inner try. Any exception here, a null MedicinesApi.api
        // included, skips the IllegalStateException handler and ends as Failure.ServerError.
        val service = MedicinesApi.api!!.create(token, userMedicine)
        try {
            val response = service.execute()
            when (response.isSuccessful) {
                true -> {
                    when (response.body()) {
                        // A successful response with no body is still a Left that carries its
                        // code. For example, 204 becomes Failure.SuccessFullResponse(204), while a
                        // 2xx code above 207, such as 226, falls to Failure.ServerError.
                        null -> when (response.code()) {
                            in 200..207 -> Either.Left(Failure.SuccessFullResponse(response.code()))
                            in 300..308 -> Either.Left(Failure.RedirectionResponse(response.code()))
                            in 400..451 -> Either.Left(Failure.ClientErrorResponse(response.code()))
                            in 500..511 -> Either.Left(Failure.ServerErrorResponse(response.code()))
                            else -> Either.Left(Failure.ServerError)
                        }
                        else -> {
                            val body = response.body()!!
                            if (body == null) Either.Left(Failure.NoResults)
                            else try {
                                Either.Right(response.body()!!)
                            } catch (e: Exception) {
                                Either.Left(Failure.TransformError)
                            }
                        }
                    }
                }
                // Every unsuccessful response maps to Failure.ServerError and drops its code. A
                // 404 therefore gives ServerError, not ClientErrorResponse.
                false -> Either.Left(Failure.ServerError)
            }
        } catch (e: IllegalStateException) {
            // This catches only an IllegalStateException raised while executing or reading the
            // response. It is reported apart from the generic server error.
            Either.Left(Failure.ResponseExpectedChangedError)
        }
    } catch (e: Exception) {
        // Other exceptions, such as network errors from execute(), are printed and then turned
        // into Failure.ServerError. Callers cannot tell these apart from an unsuccessful response.
        e.printStackTrace()
        Either.Left(Failure.ServerError)
    }

    /**
     * Uses the same flow and mapping as addMedicine, through the API's updateMedicine call. On
     * success, Right holds the body the server returns.
     */
    fun updateMedicine(userMedicine: UserMedicine,
                       token: String): Either<Failure, UserMedicine> = try {
        val service = MedicinesApi.api!!.updateMedicine(token, userMedicine)
        try {
            val response = service.execute()
            when (response.isSuccessful) {
                true -> when (response.body()) {
                    null -> when (response.code()) {
                        in 200..207 -> Either.Left(Failure.SuccessFullResponse(response.code()))
                        in 300..308 -> Either.Left(Failure.RedirectionResponse(response.code()))
                        in 400..451 -> Either.Left(Failure.ClientErrorResponse(response.code()))
                        in 500..511 -> Either.Left(Failure.ServerErrorResponse(response.code()))
                        else -> Either.Left(Failure.ServerError)
                    }
                    else -> {
                        val body = response.body()!!
                        if (body == null) Either.Left(Failure.NoResults)
                        else try {
                            Either.Right(response.body()!!)
                        } catch (e: Exception) {
                            Either.Left(Failure.TransformError)
                        }
                    }
                }
                false -> Either.Left(Failure.ServerError)
            }
        } catch (e: IllegalStateException) {
            Either.Left(Failure.ResponseExpectedChangedError)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Either.Left(Failure.ServerError)
    }

    /**
     * A successful response with a body yields Right(null), so callers learn only that the
     * discontinue worked, not what was sent back.
     */
    fun discontinueMedicine(discontinueRequest: DiscontinueRequest,
                       token: String): Either<Failure, Void?> = try {
        val service = MedicinesApi.api!!.discontinueMedicine(token, discontinueRequest)
        try {
            val response = service.execute()
            when (response.isSuccessful) {
                true -> when (response.body()) {
                    null -> when (response.code()) {
                        in 200..207 -> Either.Left(Failure.SuccessFullResponse(response.code()))
                        in 300..308 -> Either.Left(Failure.RedirectionResponse(response.code()))
                        in 400..451 -> Either.Left(Failure.ClientErrorResponse(response.code()))
                        in 500..511 -> Either.Left(Failure.ServerErrorResponse(response.code()))
                        else -> Either.Left(Failure.ServerError)
                    }
                    else -> {
                        response.body()!!
                        try {
                            response.body()!!
                            Either.Right(null)
                        } catch (e: Exception) {
                            Either.Left(Failure.TransformError)
                        }
                    }
                }
                false -> Either.Left(Failure.ServerError)
            }
        } catch (e: IllegalStateException) {
            Either.Left(Failure.ResponseExpectedChangedError)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Either.Left(Failure.ServerError)
    }

    fun getMedicines(
            token: String,
            patientId: String,
            offset: Int,
            limit: Int
    ): Either<Failure, MedicineResponse> = try {
        // getMedStats takes patientId, token, limit and offset in that order, which differs from
        // this method's parameters. Swapping limit and offset here would request the wrong page.
        val service = MedicinesApi.api!!.getMedStats(patientId, token, limit, offset)
        try {
            val response = service.execute()
            when (response.isSuccessful) {
                true -> when (response.body()) {
                    null -> when (response.code()) {
                        in 200..207 -> Either.Left(Failure.SuccessFullResponse(response.code()))
                        in 300..308 -> Either.Left(Failure.RedirectionResponse(response.code()))
                        in 400..451 -> Either.Left(Failure.ClientErrorResponse(response.code()))
                        in 500..511 -> Either.Left(Failure.ServerErrorResponse(response.code()))
                        else -> Either.Left(Failure.ServerError)
                    }
                    else -> {
                        val body = response.body()!!
                        if (body == null) Either.Left(Failure.NoResults)
                        else try {
                            Either.Right(response.body()!!)
                        } catch (e: Exception) {
                            Either.Left(Failure.TransformError)
                        }
                    }
                }
                false -> Either.Left(Failure.ServerError)
            }
        } catch (e: IllegalStateException) {
            Either.Left(Failure.ResponseExpectedChangedError)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Either.Left(Failure.ServerError)
    }
}
