package com.utils

import android.app.ProgressDialog
import android.content.Context

/** The progress dialog that a screen shows while it saves. */
object DialogUtil {

    /** A progress dialog with this message and title, ready for the caller to show. */
    @JvmStatic
    fun showProgressDialog(context: Context, message: String, title: String): ProgressDialog {
        val dialog = ProgressDialog(context)
        dialog.setTitle(title)
        dialog.setMessage(message)
        dialog.setCancelable(false)
        return dialog
    }

    @JvmStatic
    fun hideProgressDialog(dialog: ProgressDialog?) {
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
    }
}
