/*
 * Handles a click on one checkbox of a multi-choice field. It copies the current answer list and
 * adds or removes this checkbox's label to match its new checked state. It then stores the options
 * and the updated answer as the field component's template and passes the component with
 * holder.pos to holder.func.
 */
package com.rentador.forms.view_holders

import android.support.v7.widget.AppCompatCheckBox
import android.view.View
import android.widget.LinearLayout

import client.careplan.models.FieldComponent

import java.util.concurrent.atomic.AtomicReference

internal class EditTextTypeViewHolderSetUpCheckBoxInlinedForEachLambda1(private val checkBox: AppCompatCheckBox, private val holder: EditTextTypeViewHolder, private val fieldComponent: FieldComponent, private val answer: AtomicReference<List<String>?>, private val checkBoxInputLayout: LinearLayout, private val options: List<String>?) : View.OnClickListener {

    override fun onClick(it: View) {
        checkBox.requestFocus()
        val updatedAnswer = ArrayList<String>()
        updatedAnswer.addAll(answer.get() as List<String>)
        // By the time onClick runs, isChecked already shows the toggled state. For example,
        // checking "Yes" when the answer is ["No"] gives ["No", "Yes"], while unchecking removes
        // only the first matching label.
        if (checkBox.isChecked) {
            updatedAnswer.add(checkBox.text.toString())
        } else updatedAnswer.remove(checkBox.text.toString())
        val data = mutableMapOf<String, Any>()
        data["options"] = options as Any
        data["answer"] = updatedAnswer
        fieldComponent.mTemplate = data
        holder.func(fieldComponent, holder.pos)
    }
}
