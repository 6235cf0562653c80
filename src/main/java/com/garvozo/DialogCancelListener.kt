/*
 * Cancels the wrapped dialog when the view it is attached to is clicked.
 */
package com.garvozo

import android.app.Dialog
import android.view.View

internal class DialogCancelListener(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.cancel()
    }
}
