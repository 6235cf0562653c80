/*
 * Runs the save of one vital as a coroutine body: it shows the progress dialog, uploads the vital
 * for the current session, and on success writes the new id, a saved flag and the vital type into
 * the activity's intent as its OK result, then finishes behind a success dialog. Any other result
 * dismisses the progress dialog, shows an error alert and finishes at once with no result set.
 */
package com.rentador.android.vitals

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast

import apiUtils.Either

import client.vital.models.Vital

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

internal class VitalInputActivitySaveVitalClosure2(
    private val activity: VitalInputActivity,
    private val progressDialog: ProgressDialog,
    private val vital: Vital,
    private val isVitalInActuation: Boolean
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        progressDialog.show()
        // await suspends this body until the upload's Either is ready, so the progress dialog
        // stays up for the whole call.
        val result = async { activity.vitalRepository.uploadVital(vital, activity.viewModel.session.id) }.await()
        when (result) {
            is Either.Right -> {
                Toast.makeText(activity, activity.getString(R.string.vital_saved), Toast.LENGTH_SHORT).show()
                val vitalId = result.b.id
                activity.intent.putExtra("vital_id", vitalId)
                activity.intent.putExtra("vital_save_status", true)
                activity.intent.putExtra("vital_type", vital.vitalType)
                // The result carries the same intent the extras were written to, so the caller
                // reads vital_id, vital_save_status and vital_type from it.
                activity.setResult(Activity.RESULT_OK, activity.intent)
                progressDialog.dismiss()
                if (isVitalInActuation) {
                    val dialog = Utility.showSuccessAnimationDialog(activity)
                    // finish runs only once the success dialog is dismissed, so the animation
                    // plays before the activity closes.
                    dialog.setOnDismissListener {
                        activity.finish()
                    }
                    dialog.show()
                } else {
                    val dialog = Utility.showSuccessAnimationDialog(activity)
                    dialog.setOnDismissListener {
                        activity.finish()
                    }
                    dialog.show()
                }
            }
            else -> {
                progressDialog.dismiss()
                Utility.showErrorAlert(activity, activity.getString(R.string.something_went_wromg))
                activity.finish()
            }
        }
    }
}
