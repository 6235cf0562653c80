/*
 * Dialog-button callback that resubmits a failed status change through the activity's view model.
 * With a null request, the click does nothing.
 */
package com.lanridor.caretaker.appointments.appointmentDetail

import android.content.DialogInterface

import client.appointment.models.ApprovalRequest

class StatusChangeErrorRetry (private val activity: AppointmentDetailActivity, private val request: ApprovalRequest?) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        if (request != null) {
                    activity.viewmodel.changeStatus(request)
        }
    }
}
