/*
 * Fetches a patient's prescriptions and a set of user medicines by id, running each Retrofit call
 * synchronously with execute. Each outcome is folded into an Either: Right holds a non-empty body,
 * and Left holds a Failure. The two methods share the same mapping. A thrown exception or an
 * unsuccessful response becomes ServerError, except an IllegalStateException raised while
 * executing or reading the call, which becomes ResponseExpectedChangedError. An empty body becomes
 * NoResults, and a missing body is classified by its status code.
 */
package com.rentador.medicines.patientPRESCRIPTIONS

import apiUtils.Either
import apiUtils.Failure

import client.medicines.MedicinesApi
import client.medicines.models.UserMedicine
import client.prescription.PrescriptionsApi
import client.prescription.models.Prescription

class PrescriptionRepository {

    suspend fun getPrescriptions(userid: String, token: String): Either<Failure, List<Prescription>> {
        // The outer try covers building the call as well as running it. Any exception not handled
        // inside is logged and reported as ServerError.
        return try {
            val call = PrescriptionsApi.api.getPrescriptionsForPatient(userid)
            try {
                // execute blocks the calling thread until the response arrives, even though this
                // is a suspend function.
                val response = call.execute()
                when {
                    response.isSuccessful -> {
                        if (response!!.body() != null) {
                            if (response!!.body()!!.isEmpty())
                                // An empty list is reported as a failure, so callers never receive
                                // an empty Right.
                                Either.Left(Failure.NoResults)
                            else {
                                try {
                                    Either.Right(response.body()!!)
                                } catch (e: Exception) {
                                    Either.Left(Failure.TransformError)
                                }
                            }
                        } else {
                            // A successful response can still have a null body; for example, a 204
                            // with no content ends up here as SuccessFullResponse(204).
                            if (response.code() in 200..207)
                                Either.Left(Failure.SuccessFullResponse(response.code()))
                            else if (response.code() in 300..308)
                                Either.Left(Failure.RedirectionResponse(response.code()))
                            else if (response.code() in 400..451)
                                Either.Left(Failure.ClientErrorResponse(response.code()))
                            else if (response.code() in 500..511)
                                Either.Left(Failure.ServerErrorResponse(response.code()))
                            else Either.Left(Failure.ServerError)
                        }
                    }
                    else -> {
                        // Any unsuccessful response becomes ServerError whatever its status code,
                        // so the code-range checks above never see it.
                        Either.Left(Failure.ServerError)
                    }
                }
            } catch (e: java.lang.IllegalStateException) {
                Either.Left(Failure.ResponseExpectedChangedError)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            Either.Left(Failure.ServerError)
        }
    }

    /**
     * Uses the same mapping as getPrescriptions; here the token is passed to the API as authToken,
     * with the ids as medicineId.
     */
    suspend fun getMedicines(query: List<String>, token: String): Either<Failure, List<UserMedicine>> {
        return try {
            val call = MedicinesApi.api.getUserMedicineByIds(authToken = token, medicineId = query)
            try {
                val response = call.execute()
                when {
                    response.isSuccessful -> {
                        if (response!!.body() != null) {
                            if (response!!.body()!!.isEmpty())
                                // An empty result for the requested ids is NoResults, not
                                // Right(emptyList()).
                                Either.Left(Failure.NoResults)
                            else {
                                try {
                                    Either.Right(response.body()!!)
                                } catch (e: Exception) {
                                    Either.Left(Failure.TransformError)
                                }
                            }
                        } else {
                            if (response.code() in 200..207)
                                Either.Left(Failure.SuccessFullResponse(response.code()))
                            else if (response.code() in 300..308)
                                Either.Left(Failure.RedirectionResponse(response.code()))
                            else if (response.code() in 400..451)
                                Either.Left(Failure.ClientErrorResponse(response.code()))
                            else if (response.code() in 500..511)
                                Either.Left(Failure.ServerErrorResponse(response.code()))
                            else Either.Left(Failure.ServerError)
                        }
                    }
                    else -> {
                        Either.Left(Failure.ServerError)
                    }
                }
            } catch (e: java.lang.IllegalStateException) {
                Either.Left(Failure.ResponseExpectedChangedError)
            }

        } catch (exception: Exception) {
            exception.printStackTrace()
            Either.Left(Failure.ServerError)
        }
    }

}
