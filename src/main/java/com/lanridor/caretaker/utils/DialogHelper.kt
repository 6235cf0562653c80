package com.lanridor.caretaker.utils

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface

import com.lanridor.caretaker.R

object DialogHelper {

    /**
     * Create a non-cancelable progress dialog for an api call
     * @param context An activity context
     */
    fun showProgressDialog(context: Context): ProgressDialog {
        val pDialog = ProgressDialog(context)
        pDialog.setTitle(context.getString(R.string.connecting_server))
        pDialog.setMessage(context.getString(R.string.connecting_pleaseWait))
        // Back and outside touches cannot dismiss it, so hideProgressDialog must run on every
        // completion path.
        pDialog.setCancelable(false)
        return pDialog
    }

    /**
     * On response from server or any issue with the progress dialog,
     * use this method to remove the progress dialog.
     */
    fun hideProgressDialog(pDialog: ProgressDialog) {
        // Checking isShowing lets this run safely on every completion path, even if the dialog was
        // never shown or is already gone.
        if (pDialog.isShowing)
            pDialog.dismiss()
    }

    /**
     * Create a cancelable progress dialog with the given title and message
     * @param context An activity context
     */
    fun showProgressDialogWithCancel(context: Context, title: String, message: String): ProgressDialog {
        val cancelDialog = ProgressDialog(context)
        cancelDialog.setTitle(title)
        cancelDialog.setMessage(message)
        cancelDialog.setCancelable(true)
        return cancelDialog
    }

    /**
     * The builder block runs on the builder before create(), so buttons and texts set inside it
     * are applied before the dialog is shown.
     */
    fun Context.showAlertDialog(dialogBuilder: AlertDialog.Builder.() -> Unit) {
        val builder = AlertDialog.Builder(this)
        builder.dialogBuilder()
        val dialog: AlertDialog = builder.create()
        dialog.show()
    }

    fun AlertDialog.Builder.positiveButton(text: String = "Okay", handleClick: (Int, DialogInterface) -> Unit) {
        // The handler receives the button id first and the dialog second, the reverse of the
        // platform listener order.
        this.setPositiveButton(text) { dialog, which ->
            handleClick(which, dialog)
        }
    }

    fun AlertDialog.Builder.negativeButton(text: String = "Cancel", handleClick: (Int, DialogInterface) -> Unit) {
        this.setNegativeButton(text) { dialog, which ->
            handleClick(which, dialog)
        }
    }
}
