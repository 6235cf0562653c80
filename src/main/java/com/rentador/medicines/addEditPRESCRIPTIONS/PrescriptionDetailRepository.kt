/*
 * Wraps two Retrofit calls, creating a prescription and deleting a user medicine, and turns every
 * outcome into an Either, with Right for success and Left holding a Failure category. Both methods
 * have the same layers. An outer catch maps any exception from building or running the call to
 * ServerError. An inner catch maps IllegalStateException to ResponseExpectedChangedError. A
 * successful response with no body is classified by its HTTP status code. Each call runs
 * synchronously through execute inside a suspend function, so it blocks whichever thread the
 * caller's dispatcher supplies.
 */
package com.rentador.medicines.addEditPRESCRIPTIONS

import apiUtils.Either
import apiUtils.Failure

import client.medicines.MedicinesApi
import client.prescription.PrescriptionsApi
import client.prescription.models.Prescription
import client.prescription.models.PrescriptionCreateRequest

import retrofit2.Response

class PrescriptionDetailRepository {
    /**
     * Sends the token as the first argument of createPrescription and, on success with a body,
     * returns Right with the parsed Prescription.
     */
    suspend fun postPrescription(token: String, requestBody: PrescriptionCreateRequest): Either<Failure, Prescription> {
        return try {
            val call = PrescriptionsApi.api.createPrescription(token, requestBody)
            try {
                val response: Response<Prescription> = call.execute()
                when (response.isSuccessful) {
                    true -> {
                        when {
                            null != response.body() -> {
                                when {
                                    null == response.body() -> Either.Left(Failure.NoResults)
                                    else -> {
                                        try {
                                            Either.Right(response.body()!!)
                                        } catch (e: Exception) {
                                            Either.Left(Failure.TransformError)
                                        }
                                    }
                                }
                            }
                            else -> {
                                // Reached only for a 2xx response with a null body, so a 204
                                // yields SuccessFullResponse(204), while a code from 208 to 299
                                // falls through to ServerError.
                                when (response.code()) {
                                    in 200..207 -> Either.Left(Failure.SuccessFullResponse(errorCode = response.code()))
                                    in 300..308 -> Either.Left(Failure.RedirectionResponse(errorCode = response.code()))
                                    in 400..451 -> Either.Left(Failure.ClientErrorResponse(errorCode = response.code()))
                                    in 500..511 -> Either.Left(Failure.ServerErrorResponse(errorCode = response.code()))
                                    else -> Either.Left(Failure.ServerError)
                                }
                            }
                        }
                    }
                    // Every non-2xx response, whether 404 or 500, collapses to ServerError here
                    // without its specific code.
                    false -> Either.Left(Failure.ServerError)
                }
            } catch (e: IllegalStateException) {
                // Because this catch is inner, an IllegalStateException is reported here rather
                // than as the outer ServerError.
                Either.Left(Failure.ResponseExpectedChangedError)
            }
        } catch (e: Exception) {
            // Any other exception from the call, such as a network failure, is printed and
            // reported as ServerError.
            e.printStackTrace()
            Either.Left(Failure.ServerError)
        }
    }

    /**
     * The id goes before the token in deleteUserMedicines, and success returns Right(null), so it
     * carries no data.
     */
    suspend fun deleteMedicine(token: String, id: String): Either<Failure, Void?> {
        return try {
            val call = MedicinesApi.api.deleteUserMedicines(id, token)
            try {
                val response: Response<Void?> = call.execute()
                when (response.isSuccessful) {
                    true -> {
                        when {
                            // Only a successful response with a non-null body counts as a
                            // deletion, and a null body takes the status-code branch below, so a
                            // 204 gives Left(SuccessFullResponse(204)).
                            null != response.body() -> {
                                try {
                                    // The body is read only to confirm it is present, and its
                                    // value is discarded.
                                    response.body()!!
                                    Either.Right(null)
                                } catch (e: Exception) {
                                    Either.Left(Failure.TransformError)
                                }
                            }
                            else -> {
                                when (response.code()) {
                                    in 200..207 -> Either.Left(Failure.SuccessFullResponse(errorCode = response.code()))
                                    in 300..308 -> Either.Left(Failure.RedirectionResponse(errorCode = response.code()))
                                    in 400..451 -> Either.Left(Failure.ClientErrorResponse(errorCode = response.code()))
                                    in 500..511 -> Either.Left(Failure.ServerErrorResponse(errorCode = response.code()))
                                    else -> Either.Left(Failure.ServerError)
                                }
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
}
