/*
 * Fetches a prescription by id through the view model and publishes the resulting
 * PrescriptionGetResponse to fetchPrescriptionLiveData.
 */
package com.rentador.medicines.addEditPRESCRIPTIONS

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

internal class AddPrescriptionViewModelGetPrescriptionClosure(
        private val viewModel: AddPrescriptionViewModel,
        private val prescriptionId: String
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result: PrescriptionGetResponse = async {
            viewModel.fetchPrescriptionFromServer(prescriptionId)
        }.await()
        // This runs only after await returns, so the live data receives the finished response.
        viewModel.fetchPrescriptionLiveData.value = result
    }
}
