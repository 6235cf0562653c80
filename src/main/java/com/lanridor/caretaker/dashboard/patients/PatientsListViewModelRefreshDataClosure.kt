/*
 * Reloads the patient list from the network every time, skipping the database; patientData first
 * shows a loading state, then holds whatever getPatientsFromNetwork returns.
 */
package com.lanridor.caretaker.dashboard.patients

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

internal class PatientsListViewModelRefreshDataClosure(
    private val viewModel: PatientsListViewModel
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.patientData.value = PatientLivedataWrapper.IsLoading(viewModel.fetchingPatients)
        // The loading value stays in place until the awaited network call completes.
        viewModel.patientData.value = async {
            viewModel.getPatientsFromNetwork()
        }.await()
    }
}
