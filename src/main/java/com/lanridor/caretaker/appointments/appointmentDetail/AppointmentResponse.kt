/*
 * Sealed set of states for loading one appointment: in progress, loaded with the server entity, or
 * failed with a message.
 */
package com.lanridor.caretaker.appointments.appointmentDetail

import client.appointment.models.AppointmentResponse as AppointmentResponseEntity

sealed class AppointmentResponse {
    object Loading : AppointmentResponse()
    data class Success(val appointmentResponse: AppointmentResponseEntity) : AppointmentResponse()
    data class Error(val message: String): AppointmentResponse()
}
