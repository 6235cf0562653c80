package com.lanridor.caretaker.appointments.appointmentDetail

import android.content.DialogInterface

/** The status error alert's retry button: resubmits the closure's request through StatusChangeErrorRetry. */
internal class AppointmentDetailActivityShowStatusChangeErrorClosure1x1(private val closure: AppointmentDetailActivityShowStatusChangeErrorClosure) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) = StatusChangeErrorRetry(closure.activity, closure.request).invoke(dialog)
}

/** The status error alert's cancel button. */
internal val AppointmentDetailActivityShowStatusChangeErrorClosure1x2 = StatusChangeErrorDismiss
