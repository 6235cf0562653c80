/*
 * Click handler for the status-changed alert's OK button; it takes no action.
 */
package com.lanridor.caretaker.appointments.appointmentDetail

import android.content.DialogInterface

internal object StatusChangedOkHandler : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {

    }

}
