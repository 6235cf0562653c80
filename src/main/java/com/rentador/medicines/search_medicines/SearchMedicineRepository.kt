/*
 * Runs a medicine search for a token and a query and turns every outcome into an Either: Right
 * holding a non-empty list, or Left holding a Failure that describes what went wrong. Callers
 * branch on Left or Right instead of catching exceptions.
 */
package com.rentador.medicines.search_medicines

import apiUtils.Either
import apiUtils.Failure
import client.medicines.MedicinesApi
import client.medicines.models.Medicine

class SearchMedicineRepository {
    suspend fun getMedicine(token: String, query: String): Either<Failure, List<Medicine>> {
        return try {
            val call = MedicinesApi.api.search(token, query)
            try {
                val response = call.execute()
                when (response.isSuccessful) {
                    // An empty list in the body counts as NoResults rather than an empty Right, so
                    // Right always holds at least one medicine.
                    true -> if (response.body() != null) {
                        if (response.body()!!.isEmpty()) {
                            Either.Left(Failure.NoResults)
                        } else {
                            try {
                                val medicinesList: List<Medicine> = response.body()!!
                                Either.Right(medicinesList)
                            } catch (e: Exception) {
                                Either.Left(Failure.TransformError)
                            }
                        }
                    } else {
                        // A successful response with no body is classified by its status code, so
                        // a 204 falls in 200..207 and becomes SuccessFullResponse(204); a code
                        // outside every listed range becomes ServerError.
                        val responseCode: Int = response.code()
                        when {
                            responseCode in 200..207 -> Either.Left(Failure.SuccessFullResponse(responseCode))
                            responseCode in 300..308 -> Either.Left(Failure.RedirectionResponse(responseCode))
                            responseCode in 400..451 -> Either.Left(Failure.ClientErrorResponse(responseCode))
                            responseCode in 500..511 -> Either.Left(Failure.ServerErrorResponse(responseCode))
                            else -> Either.Left(Failure.ServerError)
                        }
                    }
                    // Every unsuccessful response becomes ServerError, whatever its status code.
                    false -> Either.Left(Failure.ServerError)
                }
            } catch (e: IllegalStateException) {
                // An IllegalStateException thrown while executing the call or reading the response
                // becomes ResponseExpectedChangedError.
                Either.Left(Failure.ResponseExpectedChangedError)
            }
        } catch (e: Exception) {
            // The outer catch handles every other exception, including one thrown while building
            // the call, and prints the stack trace before returning ServerError.
            e.printStackTrace()
            Either.Left(Failure.ServerError)
        }
    }
}
