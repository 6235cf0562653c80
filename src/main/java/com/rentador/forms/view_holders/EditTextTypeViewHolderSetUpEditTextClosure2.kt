/*
 * After each edit, replaces the field component's template with a map that holds only the current
 * text under "answer"; the other two callbacks do nothing.
 */
package com.rentador.forms.view_holders

import android.text.Editable
import android.text.TextWatcher

import client.careplan.models.FieldComponent

class EditTextTypeViewHolderSetUpEditTextClosure2(private val fieldComponent: FieldComponent?) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        val data = mutableMapOf<String, Any>()
        data["answer"] = s!!.toString()
        // When the component is null, nothing is stored.
        fieldComponent?.mTemplate = data
    }
}
