package com.lanridor.caretaker.dashboard.patients

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

/**
 * Fetches the patients from the network without updating the live data.
 */
internal class PatientsListViewModelRefreshInThebackGroundClosure(
    private val viewModel: PatientsListViewModel
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        async {
            viewModel.getPatientsFromNetwork()
        }.await()
    }
}
