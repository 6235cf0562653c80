/*
 * Holds the view model and the medicine so that invoke can run the save and then set
 * medicineSaveStatus. The scope argument is not used.
 */
package com.rentador.medicines.addEditMEDICINE

import apiUtils.Either
import client.medicines.models.UserMedicine
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

// Saves the medicine off the calling coroutine and publishes the outcome as a MedicineSaveState.
internal class AddMedicineViewModelUpdateMedicineClosure(
        internal val viewModel: AddMedicineViewModel,
        internal val medicine: UserMedicine
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // await() suspends until the async block finishes, so the status is written only after the
        // save is done.
        val medicineSaveResult = async(block = AddMedicineViewModelUpdateMedicineMedicineSaveResultClosure1x1(this)).await()
        // Any Right counts as saved, whatever it holds. A Left becomes Error, with the failure's
        // toString() as its message.
        viewModel.medicineSaveStatus.value = when (medicineSaveResult) {
            is Either.Right -> MedicineSaveState.Success
            is Either.Left -> MedicineSaveState.Error(medicineSaveResult.a.toString())
        }
    }
}
