package com.rentador.appointments.appointmentList

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

internal class AppointmentViewModelInitializeClosure internal constructor(
    private val model: AppointmentViewModel,
    private val id: String,
    private val token: String
) : suspend CoroutineScope.() -> Unit {

    // Fetches the appointment list on the common pool and publishes it to appointmentData.
    override suspend fun invoke(scope: CoroutineScope) {
        model.appointmentData.value = async(CommonPool) { model.getdata(id, token) }.await()
    }
}
