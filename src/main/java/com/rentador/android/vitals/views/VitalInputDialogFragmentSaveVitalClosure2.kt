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
    private val it: VitalInputDialogFragment,
    private val progressDialog: ProgressDialog,
    private val vital: Vital,
    private val isVitalInActuation: Boolean
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        progressDialog.show()
        try {
            val result = async {
                it.vitalRepository.uploadVital(vital, it.viewModel.session.id)
            }.await()
            if (result is Either.Right) {
                val vitalId = result.b.id
                vital.id = vitalId
                progressDialog.dismiss()
                if (it.activity != null)
                    Toast.makeText(it.activity, it.getString(R.string.vital_saved), Toast.LENGTH_SHORT)
                        .show()
                if (it.activity == null) {
                    it.saveCallback?.onSave(vital)
                } else if (isVitalInActuation) {
                    val dialogBuilder = Utility.showSuccessAnimationDialog(it.activity!!)
                    dialogBuilder.setOnDismissListener { _ ->
                        it.saveCallback?.onSave(vital)
                    }
                    dialogBuilder.show()
                } else {
                    val dialogBuilder = Utility.showSuccessAnimationDialog(it.activity!!)
                    dialogBuilder.setOnDismissListener { _ ->
                        it.saveCallback?.onSave(vital)
                    }
                    dialogBuilder.show()
                }
            } else {
                progressDialog.dismiss()
                if (it.activity != null) {
                    Utility.showErrorAlert(
                        it.activity!!,
                        it.getString(R.string.something_went_wromg)
                    )
                    it.saveCallback?.onError(it.getString(R.string.something_went_wromg))
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
