/*
 * Callback for a location settings check that only logs the outcome, except when the settings can
 * be fixed by the user. In that case it shows the system resolution dialog from the given context.
 */
package com.lanridor.caretaker.actionGroup.viewModel

import android.app.Activity
import android.content.Context
import android.content.IntentSender

import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStatusCodes

import timber.log.Timber

internal class ActionGroupViewModelTurnOnLocationClosure<R : Result>(val context: Context?) : ResultCallback<LocationSettingsResult> {

    override fun onResult(result: LocationSettingsResult) {
        val status = result.status
        // Status codes other than the three handled here are ignored without logging.
        when (status.statusCode) {
            LocationSettingsStatusCodes.SUCCESS -> Timber.i("All location settings are satisfied")
            LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                Timber.i(
                    "Location settings are not satisfied. Show the user a dialog to upgrade location settings")

                try { // Show the dialog by calling startResolutionForResult()
                    // The context must be a non-null Activity, or the cast throws; the result of
                    // the dialog returns to that Activity's onActivityResult with request code
                    // 123.
                    status.startResolutionForResult(context as Activity, 123)
                } catch (e: IntentSender.SendIntentException) {
                    // A failed send is only logged, so the user sees no dialog and the settings
                    // stay unchanged.
                    Timber.i("PendingIntent unable to execute request.")
                }

            }
            LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE ->
                Timber.i("Location settings are inadequate, and cannot be fixed here. Dialog not created.")
        }
    }
}
