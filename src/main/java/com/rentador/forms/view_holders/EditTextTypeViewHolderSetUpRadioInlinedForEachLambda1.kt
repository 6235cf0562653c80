/*
 * Handles a click on a radio button of a single-choice field. It builds a new template from the
 * label of the button in radioButton and the current options list, stores it on the field
 * component, and passes the component with holder.pos to holder.func.
 */
package com.rentador.forms.view_holders

import android.support.v7.widget.AppCompatRadioButton
import android.view.View
import android.widget.RadioGroup

import client.careplan.models.FieldComponent

import java.util.concurrent.atomic.AtomicReference

internal class EditTextTypeViewHolderSetUpRadioInlinedForEachLambda1(private val radioButton: AtomicReference<AppCompatRadioButton?>, private val holder: EditTextTypeViewHolder, private val options: AtomicReference<List<String>?>, private val fieldComponent: FieldComponent?, private val answer: AtomicReference<String?>, private val radioGroup: RadioGroup) : View.OnClickListener {

    override fun onClick(it: View) {
        val template = mutableMapOf<String, Any>()
        // The label is read from the button held in the shared reference at click time, not from
        // the clicked view.
        template["answer"] = (radioButton.get() as AppCompatRadioButton).text.toString()
        template["options"] = options.get() as Any
        fieldComponent?.mTemplate = template
        holder.func(fieldComponent!!, holder.pos)
    }
}
