/*
 * A dialog click listener whose onClick ignores both the dialog and the button pressed.
 */
package com.lanridor.caretaker.dashboard.fragments

import android.content.DialogInterface

internal object ProfileFragmentLogoutClosure2 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {}

}
