/*
 * Sealed update states: Loading, Success holding a possibly null Appointment, or Error with a
 * message.
 */
package com.lanridor.caretaker.actionGroup.viewModel

import client.appointment.models.Appointment

sealed class UpdateAppointmentResponse {
    data class Success(val appointment: Appointment?) : UpdateAppointmentResponse()
    data class Error(val message: String) : UpdateAppointmentResponse()
    object Loading : UpdateAppointmentResponse()
}
