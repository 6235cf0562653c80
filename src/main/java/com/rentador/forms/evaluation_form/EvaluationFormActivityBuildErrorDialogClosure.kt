/*
 * Click listener that only dismisses its dialog, whichever button was pressed.
 */
package com.rentador.forms.evaluation_form

import android.content.DialogInterface

internal object EvaluationFormActivityBuildErrorDialogClosure : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
