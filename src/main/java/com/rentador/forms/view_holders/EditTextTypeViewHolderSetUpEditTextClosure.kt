/*
 * Makes the edit text focusable, including in touch mode, on every touch; returning false passes
 * the event on to normal touch handling.
 */
package com.rentador.forms.view_holders

import android.support.v7.widget.AppCompatEditText
import android.view.MotionEvent
import android.view.View

internal class EditTextTypeViewHolderSetUpEditTextClosure(private val editText: AppCompatEditText) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        return false
    }
}
