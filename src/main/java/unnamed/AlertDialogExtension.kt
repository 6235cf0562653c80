/*
 * Adds Anko AlertBuilder shortcuts that label a dialog button from a string resource. retryButton
 * and okBtn both set the positive button, and cancelButton sets the negative one.
 */
package unnamed

import android.content.DialogInterface

import com.rentador.appointments.R

import org.jetbrains.anko.AlertBuilder

fun AlertBuilder<*>.retryButton(handler: DialogInterface.() -> Unit) {
    return this.positiveButton(R.string.btn_retry, handler)
}

fun AlertBuilder<*>.cancelButton(handler: DialogInterface.() -> Unit) {
    return this.negativeButton(R.string.btn_cancel, handler)
}


fun AlertBuilder<*>.okBtn(handler: DialogInterface.() -> Unit) {
    return this.positiveButton(R.string.btn_ok, handler)
}
