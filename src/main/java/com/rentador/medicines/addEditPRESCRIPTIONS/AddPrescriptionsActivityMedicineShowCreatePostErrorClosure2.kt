/*
 * Click listener that dismisses the dialog it belongs to, whichever button is pressed.
 */
package com.rentador.medicines.addEditPRESCRIPTIONS

import android.content.DialogInterface

object AddPrescriptionsActivityMedicineShowCreatePostErrorClosure2 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
