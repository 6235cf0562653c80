/*
 * Adds a single OK button to an Anko alert builder. Its click handler is StatusChangedOkHandler,
 * whose body is empty.
 */
package com.lanridor.caretaker.appointments.appointmentDetail

import android.content.DialogInterface
import com.rentador.appointments.R
import org.jetbrains.anko.AlertBuilder

internal object AppointmentDetailActivityShowStatusChangedClosure : (AlertBuilder<out DialogInterface>) -> Unit {
    override fun invoke(builder: AlertBuilder<out DialogInterface>) {
        builder.positiveButton(R.string.btn_ok, StatusChangedOkHandler)
    }
}
