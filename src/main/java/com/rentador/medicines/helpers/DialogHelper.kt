/*
 * Builds a titled, non-cancelable progress dialog from string resources but does not show it, so
 * callers must call show(); hideProgressDialog dismisses the dialog only while it is showing.
 */
package com.rentador.medicines.helpers

import android.app.ProgressDialog
import android.content.Context
import com.rentador.medicines.R

/**
 * DialogHelper class used to show progress dialog.
 */
object DialogHelper {

    fun showProgressDialog(context: Context): ProgressDialog {
        val pDialog = ProgressDialog(context)
        pDialog.setTitle(context.getString(R.string.connecting_server))
        pDialog.setMessage(context.getString(R.string.connecting_pleaseWait))
        pDialog.setCancelable(false)
        return pDialog
    }

    fun hideProgressDialog(pDialog: ProgressDialog) {
        if (pDialog.isShowing)
            pDialog.dismiss()
    }
}
