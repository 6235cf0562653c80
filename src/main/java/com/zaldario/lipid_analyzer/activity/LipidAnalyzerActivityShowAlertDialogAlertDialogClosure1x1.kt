/*
 * Click listener that only dismisses the clicked dialog, shared as a single object instance.
 */
package com.zaldario.lipid_analyzer.activity

import android.content.DialogInterface

object LipidAnalyzerActivityShowAlertDialogAlertDialogClosure1x1 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
