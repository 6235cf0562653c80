/*
 * Runs as the second coroutine of handleDataResult on the UI context. It awaits the medicine
 * request and maps the loaded medicines. It then lets the view model fill and prune its
 * prescriptions, and posts either Success with the remaining list or an Error message.
 */
package com.rentador.medicines.patientPRESCRIPTIONS

import android.accounts.NetworkErrorException

import apiUtils.Either
import apiUtils.Failure

import client.prescription.models.Prescription

import com.rentador.medicines.addEditMEDICINE.MedicineUIModel
import com.rentador.medicines.addEditPRESCRIPTIONS.medicineMapper

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

// Coroutine body of handleDataResult: loads the medicines and publishes the prescription list or an error.
internal class PrescriptionViewModelHandleDataResultClosure2(val viewModel: PrescriptionViewModel, val ids: ArrayList<Long>, val token: String?, val prescriptionList: List<Prescription>) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // Runs the medicine block, handed this object, in a child coroutine and waits for its
        // Either.
        val medicineResult = async(block = PrescriptionViewModelHandleDataResultMedicineResultClosure2x1(this)).await()
        when (medicineResult) {
            is Either.Right -> {
                val medicineUIModels = arrayListOf<MedicineUIModel>()
                // A null medicine list is handled as empty, so no prescription model finds a
                // match.
                medicineResult.b?.let {
                    it.mapTo(medicineUIModels) { medicineMapper(it) }
                }
                viewModel.updatetheResult(medicineUIModels)

                // Pruning can leave nothing, which is reported as no prescriptions rather than as
                // an empty success.
                if (viewModel.result.isNotEmpty()) {
                    viewModel.prescriptionResponse.value = PrescriptionListResponse.Success(viewModel.result)
                } else {
                    viewModel.prescriptionResponse.value = PrescriptionListResponse.Error(viewModel.noPrescriptionsFoundError)
                }


            }
            is Either.Left -> {
                // Checked in order: a server error or an unmatched type gives the generic message,
                // and NetworkErrorException gives the no-internet one.
                viewModel.prescriptionResponse.value = PrescriptionListResponse.Error(when (medicineResult.a) {
                    is Failure.ServerError -> viewModel.someThingWentWrong
                    is NetworkErrorException -> viewModel.noInternetError
                    is Failure.NoResults -> viewModel.noPrescriptionsFoundError
                    else -> viewModel.someThingWentWrong
                })
            }
        }
    }
}
