/*
 * Coroutine body that builds an approval request from the appointment id, the session's user id
 * and the status. It then stores the result of postStatus in the view model's actionData.
 */
package com.lanridor.caretaker.appointments.appointmentDetail

import client.appointment.models.ApprovalRequest
import kotlinx.coroutines.experimental.CoroutineScope

internal class AppointmentDetailViewModelChangeStatusInlinedLetLambda1(private val model: AppointmentDetailViewModel,
                                                                        private val appointmentId: String,
                                                                        private val status: String?) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null status is passed into the request unchanged.
        val approvalRequest = ApprovalRequest(appointmentId, model.session.userId, status)
        model.actionData.value = model.postStatus(approvalRequest)
    }
}
