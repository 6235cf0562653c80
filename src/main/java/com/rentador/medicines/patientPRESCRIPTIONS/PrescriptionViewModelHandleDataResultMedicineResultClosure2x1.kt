package com.rentador.medicines.patientPRESCRIPTIONS

import apiUtils.Either
import apiUtils.Failure
import client.medicines.models.UserMedicine
import kotlinx.coroutines.experimental.CoroutineScope

// Loads the user medicines that the prescriptions name, off the UI coroutine of PrescriptionViewModelHandleDataResultClosure2.
internal class PrescriptionViewModelHandleDataResultMedicineResultClosure2x1(
        private val closure: PrescriptionViewModelHandleDataResultClosure2
) : suspend CoroutineScope.() -> Either<Failure, List<UserMedicine>> {

    override suspend fun invoke(scope: CoroutineScope): Either<Failure, List<UserMedicine>> =
            closure.viewModel.repository.getMedicines(closure.ids.map { it.toString() }, closure.token!!)
}
