package com.lanridor.caretaker.vitalHistory

import android.content.DialogInterface

// Closes the "no graph data" dialog; the history list below stays on screen.
internal class VitalsHistoryActivitySetUpDataObserverClosure1x1(
        private val closure: VitalsHistoryActivitySetUpDataObserverClosure
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
