/*
 * Sealed outcomes of posting an appointment action: in progress, success with a status, or an
 * error message optionally paired with an ApprovalRequest.
 */
package com.rentador.appointments.appointmentDetail

import client.appointment.models.ApprovalRequest

sealed class AppointmentActionResponse {
  object IsPosting : AppointmentActionResponse()
  data class Success(var status: String) : AppointmentActionResponse()
  data class Error(var message: String, val request: ApprovalRequest? = null) :
      AppointmentActionResponse()
}
