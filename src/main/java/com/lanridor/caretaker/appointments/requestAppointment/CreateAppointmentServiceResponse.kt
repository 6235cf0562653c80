/*
 * The outcomes of a request to create an appointment form a closed set: loading, error with its
 * message and the request, or success with an optional appointment id.
 */
package com.lanridor.caretaker.appointments.requestAppointment

import client.appointment.models.RequestAppointment

sealed class CreateAppointmentServiceResponse {
    object IsLoading : CreateAppointmentServiceResponse()
    data class Error(val message: String, val requestAppointment: RequestAppointment) : CreateAppointmentServiceResponse()
    data class Success(val message: String, val appointmentId: String? = null) : CreateAppointmentServiceResponse()
}
