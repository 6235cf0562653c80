/*
 * Runs as a coroutine body that awaits a create-appointment result and publishes it to the view
 * model's createAppointmentResponse, either as a Success carrying the new id and the returned
 * appointment or as an Error carrying the failure's text.
 */
package com.rentador.appointments.revamp.requestappointment.viewmodels

import apiUtils.Either
import client.appointment.models.RequestAppointment
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

internal class AppointmentRequestViewModelCreateAppointmentClosure(
        internal val viewModel: AppointmentRequestViewModel,
        val createAppointmentRequest: RequestAppointment
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The async block is given this closure instance rather than the scope. await suspends
        // until the block's result is ready.
        val createAppointmentResult = async(block = AppointmentRequestViewModelCreateAppointmentResultClosure1x1(this)).await()
        when (createAppointmentResult) {
            is Either.Right -> {
                // The !! throws if the returned appointment has no id, so no Success is published
                // in that case.
                val id = createAppointmentResult.b.id!!
                viewModel.createAppointmentResponse.value =
                        AppointmentRequestViewModel.CreateAppointmentResponse.Success(id, createAppointmentResult.b)
            }
            is Either.Left -> {
                val message = createAppointmentResult.a.toString()
                viewModel.createAppointmentResponse.value = AppointmentRequestViewModel.CreateAppointmentResponse.Error(message)
            }
        }
    }
}
