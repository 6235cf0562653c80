/*
 * Models the result of a create-appointment request as one closed set of states: loading, success
 * with a message and optional id, or error.
 */
package com.rentador.appointments.requestAppointment

import client.appointment.models.RequestAppointment

sealed class CreateAppointmentServiceResponse {

    data class Success(val message: String, val appointmentId: String? = null) : CreateAppointmentServiceResponse()
    data class Error(val message: String, val requestAppointment: RequestAppointment) :
        CreateAppointmentServiceResponse()

    object IsLoading : CreateAppointmentServiceResponse()

}
