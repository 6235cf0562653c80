/*
 * Snackbar callback that finishes the given request activity whenever the snackbar is dismissed,
 * whatever the dismissal event.
 */
package com.rentador.appointments.revamp.requestappointment

import android.support.design.widget.Snackbar

class FinishOnSnackbarDismissed(private val activity: AppointmentRequestActivity) : Snackbar.Callback() {
    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
        super.onDismissed(transientBottomBar, event)
        activity.finish()
    }


}
