/*
 * Stateless singleton click listener that only dismisses the dialog, whichever button was pressed.
 */
package com.ralviRex

import android.content.DialogInterface

object RalviRexResultFragmentShowErrorDialogClosure1x2 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, id: Int) {
        dialog.dismiss()
    }
}
