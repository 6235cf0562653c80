package com.rentador.medicines.addEditMEDICINE

import apiUtils.Either
import apiUtils.Failure
import client.medicines.models.UserMedicine
import kotlinx.coroutines.experimental.CoroutineScope

// Sends the edited medicine to the server, off the UI coroutine of AddMedicineViewModelUpdateMedicineClosure.
internal class AddMedicineViewModelUpdateMedicineMedicineSaveResultClosure1x1(
        private val closure: AddMedicineViewModelUpdateMedicineClosure
) : suspend CoroutineScope.() -> Either<Failure, UserMedicine> {

    override suspend fun invoke(scope: CoroutineScope): Either<Failure, UserMedicine> =
            closure.viewModel.repository.updateMedicine(closure.medicine, closure.viewModel.xToken!!)
}
