/*
 * Loads patients for the view model, preferring the database: it sets patientData to a loading
 * state, awaits the database read, and calls the network only when that read comes back empty.
 */
package com.lanridor.caretaker.dashboard.patients

import kotlinx.coroutines.experimental.CoroutineName
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

internal class PatientsListViewModelGetPatientsClosure(
    private val viewModel: PatientsListViewModel
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.patientData.value = PatientLivedataWrapper.IsLoading(viewModel.fetchingPatients)

        val dataFromDb = async(CoroutineName("conversion")) {
            viewModel.getFromDatabase()
        }.await()

        if (dataFromDb.isEmpty()) {
            //If the DB is empty, then make the get call.
            viewModel.patientData.value = async {
                viewModel.getPatientsFromNetwork()
            }.await()
        } else {
            // A non-empty database result is shown directly as Success, so the network is not
            // contacted on this path.
            viewModel.patientData.value = PatientLivedataWrapper.Success(dataFromDb)
        }
    }
}
