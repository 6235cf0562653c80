package com.rentador.appointments.appointmentList

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

internal class AppointmentViewModelRefreshAppointmentsClosure internal constructor(
    private val model: AppointmentViewModel
) : suspend CoroutineScope.() -> Unit {

    // Reloads the appointment list for the stored user and publishes it to refreshData.
    override suspend fun invoke(scope: CoroutineScope) {
        model.refreshData.value = async(CommonPool) { model.getdata(model.userid, model.token) }.await()
    }
}
