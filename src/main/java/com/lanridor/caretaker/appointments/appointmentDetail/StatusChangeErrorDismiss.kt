/*
 * Cancel-button callback for the status error alert; it takes no action.
 */
package com.lanridor.caretaker.appointments.appointmentDetail

import android.content.DialogInterface

object StatusChangeErrorDismiss: (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {

    }
}
