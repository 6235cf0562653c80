/*
 * Shows a progress dialog, uploads the vital through the fragment's repository with the session
 * id, and branches on the Either result. Success stores the returned id and calls the save
 * callback, either directly or after the success animation closes. Failure shows an alert and
 * calls onError only while an activity exists.
 */
package com.rentador.android.vitals.views

import android.app.ProgressDialog
import android.widget.Toast
import apiUtils.Either
import client.vital.models.Vital
import com.rentador.android.vitals.R
import com.rentador.android.vitals.Utility
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

// Coroutine body that uploads the vital and reports the outcome to the user and the save callback.
internal class VitalInputDialogFragmentSaveVitalClosure2(
    private val fragment: VitalInputDialogFragment,
    private val progressDialog: ProgressDialog,
    private val vital: Vital,
    private val isVitalInActuation: Boolean
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        progressDialog.show()
        try {
            // async starts the upload in the receiving scope, and await suspends until it yields
            // an Either.
            val result = async {
                fragment.vitalRepository.uploadVital(vital, fragment.viewModel.session.id)
            }.await()
            if (result is Either.Right) {
                val vitalId = result.b.id
                // Writes the server-assigned id into the vital later passed to onSave.
                vital.id = vitalId
                progressDialog.dismiss()
                if (fragment.activity != null)
                    Toast.makeText(fragment.activity, fragment.getString(R.string.vital_saved), Toast.LENGTH_SHORT)
                        .show()
                // With no activity, no dialog can be shown, so onSave runs at once.
                if (fragment.activity == null) {
                    fragment.saveCallback?.onSave(vital)
                } else if (isVitalInActuation) {
                    // onSave is deferred until the success animation dialog is dismissed.
                    val dialog = Utility.showSuccessAnimationDialog(fragment.activity!!)
                    dialog.setOnDismissListener { _ ->
                        fragment.saveCallback?.onSave(vital)
                    }
                    dialog.show()
                } else {
                    val dialog = Utility.showSuccessAnimationDialog(fragment.activity!!)
                    dialog.setOnDismissListener { _ ->
                        fragment.saveCallback?.onSave(vital)
                    }
                    dialog.show()
                }
            } else {
                progressDialog.dismiss()
                // Without an activity, a failure is neither shown nor reported to onError.
                if (fragment.activity != null) {
                    Utility.showErrorAlert(
                        fragment.activity!!,
                        fragment.getString(R.string.something_went_wromg)
                    )
                    fragment.saveCallback?.onError(fragment.getString(R.string.something_went_wromg))
                }
            }
        } catch (ex: Exception) {
            // Exceptions are printed and swallowed, so no callback fires on this path.
            ex.printStackTrace()
        }
    }
}
