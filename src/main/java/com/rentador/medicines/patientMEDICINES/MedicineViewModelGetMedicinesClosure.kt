/*
 * Runs as a coroutine body that awaits an inner async fetch. On success it stores the mapped
 * medicines and the total count on the model, then re-applies the filter. On failure it publishes
 * an error state whose message depends on the failure type.
 */
package com.rentador.medicines.patientMEDICINES

import android.accounts.NetworkErrorException

import apiUtils.Either
import apiUtils.Failure


import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

// Loads the patient's medicines and publishes either the filtered list or an error message.
internal class MedicineViewModelGetMedicinesClosure(
    val model: MedicineViewModel,
    val offset: Int,
    val limit: Int
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The inner block is given this closure, so it can read model, offset and limit; await
        // suspends until the Either result is ready.
        val response = async(block = MedicineViewModelGetMedicinesResultClosure1x1(this)).await()
        when (response) {
            is Either.Right -> {
                val medicineResponse = response.b
                // A null success body leaves the model and its data untouched.
                if (medicineResponse != null) {
                    model.medicines = medicineResponse.result!!.maptoMedicinelist()
                    model.totalMedicineCount = medicineResponse.totalCount
                    // Filtering runs only after both fields are set, so it works on the new list.
                    model.applyFilter()
                }
            }
            is Either.Left -> {
                val failure = response.a
                // Server errors and any unlisted failure share the generic message.
                val message =
                    when (failure) {
                        is Failure.ServerError -> model.someThingWentWrong
                        is NetworkErrorException -> model.internetError
                        is Failure.NoResults -> model.noMedicineFound
                        else -> model.someThingWentWrong
                    }
                model.data.value = MedicineAdherenceData.Error(message)
            }
        }
    }
}
