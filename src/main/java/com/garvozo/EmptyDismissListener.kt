/*
 * A dismiss listener that does nothing, for callers that must supply one.
 */
package com.garvozo

import android.content.DialogInterface

internal object EmptyDismissListener : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {}
}
