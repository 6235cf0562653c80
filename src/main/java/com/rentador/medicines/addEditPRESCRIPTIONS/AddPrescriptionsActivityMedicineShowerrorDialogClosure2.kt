/*
 * Click listener that dismisses its dialog whatever button was pressed, leaving other state
 * untouched.
 */
package com.rentador.medicines.addEditPRESCRIPTIONS

import android.content.DialogInterface

object AddPrescriptionsActivityMedicineShowerrorDialogClosure2 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
