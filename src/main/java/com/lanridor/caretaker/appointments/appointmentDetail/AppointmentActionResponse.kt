/*
 * An appointment action's outcome: a status on success, posting in progress, or an error with
 * message and optional ApprovalRequest.
 */
package com.lanridor.caretaker.appointments.appointmentDetail

import client.appointment.models.ApprovalRequest

sealed class AppointmentActionResponse {
    data class Success(var status: String) : AppointmentActionResponse()
    data class Error(var message: String, val request: ApprovalRequest? = null) : AppointmentActionResponse()
    object IsPosting : AppointmentActionResponse()
}
