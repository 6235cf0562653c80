package com.rentador.appointments.appointmentList

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

// Fetches the guardian's appointments on the common pool and publishes the result to appointmentData.
internal class GuardianAppointmentViewModelInitializeClosure(
    private val viewModel: GuardianAppointmentViewModel,
    private val tenantId: String?,
    private val guardianId: String?,
    private val token: String
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.appointmentData.value = async(CommonPool) {
            viewModel.getdata(tenantId, guardianId, token)
        }.await()
    }
}
