/*
 * Stand-in for Anko commons' dialogs (org.jetbrains.anko:anko-commons is not served by the Maven registry here).
 * Holds only what the app calls: Context.alert(message, title) { ... }.show(), the AlertBuilder type with
 * positiveButton/negativeButton/show, AlertBuilder.okButton/cancelButton, and Context.selector(title, items) { dialog, i -> }.
 * Both build a plain android.app.AlertDialog; every button closes the dialog after its handler runs.
 */
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

interface AlertBuilder<out D : DialogInterface> {
    fun positiveButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit)
    fun negativeButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit)
    fun show(): D
}

private class AndroidAlertBuilder(context: Context) : AlertBuilder<AlertDialog> {
    val builder = AlertDialog.Builder(context)

    override fun positiveButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }

    override fun negativeButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }

    override fun show(): AlertDialog = builder.show()
}

fun Context.alert(
    message: CharSequence,
    title: CharSequence? = null,
    init: (AlertBuilder<DialogInterface>.() -> Unit)? = null
): AlertBuilder<DialogInterface> {
    val alert = AndroidAlertBuilder(this)
    alert.builder.setMessage(message)
    if (title != null) alert.builder.setTitle(title)
    init?.invoke(alert)
    return alert
}

fun AlertBuilder<*>.okButton(handler: (dialog: DialogInterface) -> Unit) = positiveButton(android.R.string.ok, handler)

fun AlertBuilder<*>.cancelButton(handler: (dialog: DialogInterface) -> Unit) = negativeButton(android.R.string.cancel, handler)

fun Context.selector(title: CharSequence?, items: List<CharSequence>, onClick: (DialogInterface, Int) -> Unit) {
    val builder = AlertDialog.Builder(this)
    if (title != null) builder.setTitle(title)
    builder.setItems(items.toTypedArray()) { dialog, which -> onClick(dialog, which) }
    builder.show()
}
