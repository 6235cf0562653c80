/*
 * Posts one appointment through the view model in an async coroutine and stores the result in its
 * updateAppointmentData.
 */
package com.lanridor.caretaker.actionGroup.viewModel

import client.appointment.models.Appointment

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

internal class ActionGroupViewModelUpdateAppointmentClosure(
    val actionGroupViewModel: ActionGroupViewModel,
    val appointment: Appointment
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        // The assignment waits on await, so it happens only after postAppointment returns; an
        // exception from it propagates and leaves updateAppointmentData unchanged.
        actionGroupViewModel.updateAppointmentData.value = async {
            actionGroupViewModel.postAppointment(appointment)
        }.await()
    }
}
