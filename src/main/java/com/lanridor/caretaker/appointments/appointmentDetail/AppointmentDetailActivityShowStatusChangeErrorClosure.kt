/*
 * Fills an Anko alert builder with a retry button and a cancel button. The activity and the
 * optional approval request are held as fields, and the retry handler is built with this instance.
 */
package com.lanridor.caretaker.appointments.appointmentDetail

import android.content.DialogInterface
import client.appointment.models.ApprovalRequest
import com.rentador.appointments.R
import org.jetbrains.anko.AlertBuilder

internal class AppointmentDetailActivityShowStatusChangeErrorClosure(val activity: AppointmentDetailActivity,
                                                                    val request: ApprovalRequest?) : (AlertBuilder<out DialogInterface>) -> Unit {
    override fun invoke(builder: AlertBuilder<out DialogInterface>) {
        // Retry gets a new handler built around this closure, while cancel reuses a shared handler
        // object.
        builder.positiveButton(R.string.btn_retry, AppointmentDetailActivityShowStatusChangeErrorClosure1x1(this))
        builder.negativeButton(R.string.btn_cancel, AppointmentDetailActivityShowStatusChangeErrorClosure1x2)
    }

}
