/*
 * Reacts to each state of the appointment-creation request for AppointmentRequestActivity and
 * drives one shared progress dialog. IsLoading shows the dialog, and Success and Error both
 * dismiss it first. Success passes the appointment response to the activity's success dialog.
 * Error shows a short message, and dismissing that message finishes the activity. A null value
 * matches no branch and is ignored.
 */
package com.rentador.appointments.revamp.requestappointment

import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.support.design.widget.Snackbar
import com.rentador.android.views.viewpager.WrapContentViewPager
import com.rentador.appointments.R
import com.rentador.appointments.revamp.requestappointment.viewmodels.AppointmentRequestViewModel

class CreateAppointmentResponseObserver(val activity: AppointmentRequestActivity, val progressDialog: ProgressDialog) : Observer<AppointmentRequestViewModel.CreateAppointmentResponse?> {
    override fun onChanged(it: AppointmentRequestViewModel.CreateAppointmentResponse?) {
        when (it) {
            is AppointmentRequestViewModel.CreateAppointmentResponse.Success -> {
                progressDialog.dismiss()
                activity.showSuccessDialog(it.appointmentResponse)
            }
            is AppointmentRequestViewModel.CreateAppointmentResponse.Error -> {
                progressDialog.dismiss()
                Snackbar.make(activity.findViewById<WrapContentViewPager>(R.id.vwPager_serviceCategory), "Unable to complete the request, please try again later", Snackbar.LENGTH_SHORT)
                    .addCallback(object : Snackbar.Callback() {
                        // Any dismissal event, whether a timeout, a swipe or a replacement, closes
                        // the activity, so a failed request always ends this screen.
                        override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                            super.onDismissed(transientBottomBar, event)
                            activity.finish()
                        }
                    })
                    .show()
            }
            is AppointmentRequestViewModel.CreateAppointmentResponse.IsLoading -> {
                progressDialog.show()
            }
        }

    }
}
