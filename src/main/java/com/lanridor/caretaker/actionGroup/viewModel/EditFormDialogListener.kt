/*
 * Receives callbacks for a dialog's negative and positive actions.
 */
package com.lanridor.caretaker.actionGroup.viewModel

interface EditFormDialogListener {
    fun onNegativeClicked()
    fun onPositiveClicked()
}
