/*
 * Click listener that cancels the AlertDialog given at construction when its view is tapped.
 */
package com.rentador.medicines.addEditMEDICINE

import android.app.AlertDialog
import android.view.View

internal class NewAddMedicineActivityShowEnterDialogClosure2 (private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.cancel()
    }
}
