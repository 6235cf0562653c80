/*
 * Deletes one medicine through the view model's repository and updates the view model from the
 * result. It waits for the delete call, made with the view model's token and the medicine's id. On
 * success it removes the entry at the given position; otherwise it sets editModel to a
 * PostingDeleteError carrying that position and a message.
 */
package com.rentador.medicines.addEditPRESCRIPTIONS

import android.accounts.NetworkErrorException

import apiUtils.Either
import apiUtils.Failure

import com.rentador.medicines.addEditMEDICINE.MedicineUIModel

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

internal class AddPrescriptionViewModelDeleteMedicineInlinedRunLambda1(
        private val viewModel: AddPrescriptionViewModel,
        private val model: MedicineUIModel,
        private val position: Int
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val deleteMedicineResult: Either<Failure, Void?> = async {
            // model.id must be non-null, or the `!!` throws before the repository is called.
            viewModel.repository.deleteMedicine(viewModel.token, model.id!!)
        }.await()

        if(deleteMedicineResult is Either.Right)
            viewModel.deleteValue(position)
         else if(deleteMedicineResult is Either.Left) {
             // a SuccessFullResponse failure also counts as a successful delete
             if (deleteMedicineResult.a is Failure.SuccessFullResponse) {
                 viewModel.deleteValue(position)
             } else {
                 // A NetworkErrorException failure gives internetError. A ServerError or any other
                 // non-success failure gives someThingWentWrong.
                 viewModel.editModel.value = PrescriptionDeleteResponse.PostingDeleteError(position,
                         when (deleteMedicineResult.a) {
                             is Failure.ServerError -> viewModel.someThingWentWrong
                             is NetworkErrorException -> viewModel.internetError
                             else -> viewModel.someThingWentWrong
                         })
             }
         }
    }
}
