/*
 * Reacts to each state of the services request from AppointmentRequestViewModel for
 * AppointmentRequestActivity, and shares one progress dialog with it. IsLoading shows the dialog,
 * and Success and Error both dismiss it before doing anything else. Success puts the loaded
 * services into the activity's category adapter and then opens SelectServiceActivity with that
 * category. Error shows a message and then closes the activity. A null value matches no branch and
 * is ignored.
 */
package com.rentador.appointments.revamp.requestappointment

import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.content.Intent
import android.support.design.widget.Snackbar
import com.rentador.android.views.viewpager.WrapContentViewPager
import com.rentador.appointments.R
import com.rentador.appointments.revamp.requestappointment.viewmodels.AppointmentRequestViewModel

class ServicesResponseObserver(val activity: AppointmentRequestActivity, val progressDialog: ProgressDialog) : Observer<AppointmentRequestViewModel.ServicesResponse?> {
    override fun onChanged(it: AppointmentRequestViewModel.ServicesResponse?) {
        when (it) {
            is AppointmentRequestViewModel.ServicesResponse.Success -> {
                progressDialog.dismiss()
                activity.serviceCategoryAdapter.updateServiceCategory(it.serviceCategory)
                // The services the user picks come back to the activity's result handling under
                // request code 2001.
                activity.startActivityForResult(Intent(activity, SelectServiceActivity::class.java)
                    .putExtra("SERVICE_CATEGORY_DETAILS", it.serviceCategory), 2001)
            }
            is AppointmentRequestViewModel.ServicesResponse.Error -> {
                progressDialog.dismiss()
                Snackbar.make(activity.findViewById<WrapContentViewPager>(R.id.vwPager_serviceCategory), "Unable to get the details", Snackbar.LENGTH_SHORT)
                    .addCallback(object : Snackbar.Callback() {
                        // This runs on any dismissal, including the short timeout or a swipe, so
                        // the activity finishes once the message goes away.
                        override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                            super.onDismissed(transientBottomBar, event)
                            activity.finish()
                        }
                    })
                    .show()
            }
            is AppointmentRequestViewModel.ServicesResponse.IsLoading -> {
                progressDialog.show()
            }
        }
    }
}
