/*
 * UI states for loading one appointment: loading, success holding it, or an error message.
 */
package com.rentador.appointments.appointmentDetail

import client.appointment.models.Appointment

sealed class AppointmentResponse {
  object Loading : AppointmentResponse()
  data class Success(val appointment: Appointment) : AppointmentResponse()
  data class Error(val message: String) : AppointmentResponse()
}
