package com.rentador.appointments.appointmentList

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

// Reloads appointments with the view model's stored credentials and publishes the result to refreshData.
internal class GuardianAppointmentViewModelRefreshAppointmentsClosure(
    private val viewModel: GuardianAppointmentViewModel
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.refreshData.value = async(CommonPool) {
            viewModel.getdata(viewModel.tenantId, viewModel.guardianId, viewModel.token)
        }.await()
    }
}
