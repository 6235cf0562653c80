/*
 * Click listener that only dismisses the dialog it belongs to; a null dialog is ignored.
 */
package com.garvozo.hba1c

import android.content.DialogInterface

class HBA1CActivityShowAlertDialogAlertDialogClosure1x1 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
