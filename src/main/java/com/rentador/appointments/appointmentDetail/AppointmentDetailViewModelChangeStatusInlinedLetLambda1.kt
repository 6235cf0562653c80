package com.rentador.appointments.appointmentDetail

import client.appointment.models.ApprovalRequest

import kotlinx.coroutines.experimental.CoroutineScope

/** Posts a status change for an appointment and publishes the outcome to the action data. */
internal class AppointmentDetailViewModelChangeStatusInlinedLetLambda1(
    private val model: AppointmentDetailViewModel,
    private val appointmentId: String,
    private val status: String?
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    val approvalRequest =
        ApprovalRequest(
            appointmentId,
            model.userid,
            status)
    model.actionData.value =
        model.postStatus(approvalRequest)
  }
}
