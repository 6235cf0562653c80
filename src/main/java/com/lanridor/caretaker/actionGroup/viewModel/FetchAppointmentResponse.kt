/*
 * Appointment fetch state: Loading, Success with the response, or Error with a message; Loading is
 * a singleton.
 */
package com.lanridor.caretaker.actionGroup.viewModel

import client.appointment.models.AppointmentResponse

sealed class FetchAppointmentResponse {
    data class Success(val appointmentResponse: AppointmentResponse) : FetchAppointmentResponse()
    data class Error(val message: String) : FetchAppointmentResponse()
    object Loading : FetchAppointmentResponse()
}
