/*
 * Closes the activity whichever dialog button is pressed.
 */
package com.lanridor.caretaker.vitalHistory

import android.content.DialogInterface

internal class VitalsHistoryDialogClickListener(private val activity: VitalsHistoryActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.finish()
    }
}
