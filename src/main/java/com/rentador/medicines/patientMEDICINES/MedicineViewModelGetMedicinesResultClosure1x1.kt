/*
 * Wraps the repository's getMedicines call as a suspending block, taking the paging values from
 * the closure and the token and patient id from its view model.
 */
package com.rentador.medicines.patientMEDICINES

import apiUtils.Either
import apiUtils.Failure

import client.medicines.models.MedicineResponse

import kotlinx.coroutines.experimental.CoroutineScope

internal class MedicineViewModelGetMedicinesResultClosure1x1(
        private val closure: MedicineViewModelGetMedicinesClosure
) : suspend CoroutineScope.() -> Either<Failure, MedicineResponse> {

    override suspend fun invoke(scope: CoroutineScope): Either<Failure, MedicineResponse> {
        val viewModel = closure.model
        // Fails if initialize has not set xToken and patientId first.
        return viewModel.repository.getMedicines(viewModel.xToken!!, viewModel.patientId!!, closure.offset, closure.limit)
    }
}
