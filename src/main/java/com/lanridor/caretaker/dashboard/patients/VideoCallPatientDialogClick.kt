/*
 * Dismisses whatever dialog it is given, whichever button index arrives.
 */
package com.lanridor.caretaker.dashboard.patients

import android.content.DialogInterface

internal object VideoCallPatientDialogClick : (Int, DialogInterface) -> Unit {
    override fun invoke(which: Int, dialogInterface: DialogInterface) {
        dialogInterface.dismiss()
    }
}
