/*
 * Dialog button listener that only closes the dialog that was clicked, and does nothing when the
 * dialog is null.
 */
package com.valberia.abpm.activity

import android.content.DialogInterface

class AmbulatoryBPActivityShowAlertDialogAlertDialogClosure1x1 : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
