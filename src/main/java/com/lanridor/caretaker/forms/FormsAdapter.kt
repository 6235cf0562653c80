/*
 * Shows a list of FormField entries in a RecyclerView, one row per field, and writes user edits
 * back into those same FormField objects. getItemViewType maps each fieldType string to a view
 * type number, and ViewHolderFactory builds a holder for that number. onBindViewHolder then
 * switches on the same fieldType and casts the holder for a per-kind binder. The binder fills the
 * row and attaches a listener that writes into formFields at that position. Both switches must
 * stay in step, or the cast fails. Any unrecognized type is shown as a text field.
 */
package com.lanridor.caretaker.forms

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.TextView

import com.lanridor.caretaker.forms.models.FormField

class FormsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private val context: Context
    /**
     * The adapter keeps this list by reference and never replaces it. The binders change its
     * FormField elements in place.
     */
    private var formFields: List<FormField>

    constructor (context: Context, formFields: List<FormField>) : super() {
        this.context = context
        this.formFields = formFields
    }

    /**
     * Returns the same list the rows edit, so the caller sees every value entered so far.
     */
    fun getFormData(): List<FormField> {
        return formFields
    }

    /**
     * Drop-down and combo box both return 1 and share a DropDownViewHolder. Any string not listed
     * returns 0, including the text field name. For example, "PDCheckBox" gives 2.
     */
    override fun getItemViewType(position: Int): Int {

        val fieldType = formFields.get(position).fieldType

        return if (fieldType == FormConstants.DROP_DOWN) {
            1
        } else if (fieldType == FormConstants.COMBO_BOX) {
            1
        } else if (fieldType == FormConstants.CHECK_BOX) {
            2
        } else if (fieldType == FormConstants.BUTTON) {
            3
        } else if (fieldType == FormConstants.RADIO_BUTTON) {
            4
        } else {
            return 0
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolderFactory.createViewHolder(context, parent, viewType)
    }

    override fun getItemCount(): Int {
        return formFields.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Keeps this holder out of the recycle pool. The binders add text watchers and radio
        // buttons without removing earlier ones, so a reused view would carry them over.
        holder.setIsRecyclable(false)

        val fieldType = formFields.get(position).fieldType

        if (fieldType == FormConstants.DROP_DOWN) {
            listField(holder as ViewHolderFactory.DropDownViewHolder, position)
        } else if (fieldType == FormConstants.COMBO_BOX) {
            listField(holder as ViewHolderFactory.DropDownViewHolder, position)
        } else if (fieldType == FormConstants.CHECK_BOX) {
            checkBoxField(holder as ViewHolderFactory.CheckBoxViewHolder, position)
        } else if (fieldType == FormConstants.BUTTON) {
            buttonField(holder as ViewHolderFactory.ButtonViewHolder, position)
        } else if (fieldType == FormConstants.RADIO_BUTTON) {
            radioButtonField(holder as ViewHolderFactory.RadioGroupViewHolder, position)
        } else {
            textField(holder as ViewHolderFactory.TextFieldViewHolder, position)
        }
    }

    private fun textField(holder: ViewHolderFactory.TextFieldViewHolder, position: Int) {
        holder.textInputLyt.setHint(formFields.get(position).fieldName)

        holder.textValue.setText(formFields.get(position).fieldValue, TextView.BufferType.EDITABLE)
        holder.textValue.setEnabled(formFields.get(position).isEditable)
        holder.textValue.setFocusable(formFields.get(position).isEditable)

        // The watcher captures the position at bind time and copies the whole text into that
        // field's value on every change.
        holder.textValue.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                Log.e("AFTER CHANGED TEXT", "$position")
                formFields.get(position).fieldValue = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                Log.e("BEFORE CHANGED TEXT", "$position")
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.e("ON CHANGED TEXT", "$position")
            }
        })
    }

    private fun listField(holder: ViewHolderFactory.DropDownViewHolder, position: Int) {
        holder.spinnerLabel.setText(formFields.get(position).fieldName)

        val adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, formFields.get(position).fieldOptions)
        holder.spinnerValue.setAdapter(adapter)

        // fieldOptions must be non-null here. For example, with options [A, B] and value "C",
        // indexOf gives -1, so the spinner shows index 0 and the value becomes "A".
        var spinnerItem = formFields.get(position).fieldOptions!!.indexOf(formFields.get(position).fieldValue)
        if (spinnerItem == -1) {
            // Unknown value: fall back to the first option
            spinnerItem = 0
            formFields.get(position).fieldValue = formFields.get(position).fieldOptions!![0]
        }
        holder.spinnerValue.setSelection(spinnerItem)

        holder.spinnerValue.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            // spinnerPosition indexes the same options list the ArrayAdapter shows, so the stored
            // value is the chosen option's text.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, spinnerPosition: Int, id: Long) {
                formFields.get(position).fieldValue = formFields.get(position).fieldOptions!![spinnerPosition]
            }

        })
    }

    private fun checkBoxField(holder: ViewHolderFactory.CheckBoxViewHolder, position: Int) {
        val checkBox = holder.checkBoxValue
        holder.checkBoxLabel.setText(formFields.get(position).fieldName)

        // The box is checked only when the value equals "On" ignoring case. Any other value,
        // including null, leaves it unchecked.
        checkBox.isChecked = formFields.get(position).fieldValue.equals("On", true)

        checkBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(btn: CompoundButton?, isChecked: Boolean) {
                // Writes back exactly "On" or "Off", whatever case the original value used.
                formFields.get(position).fieldValue = if (isChecked) "On" else "Off"
            }
        })
    }

    /**
     * Only the label is set; a button row never writes a value back.
     */
    private fun buttonField(holder: ViewHolderFactory.ButtonViewHolder, position: Int) {
        holder.buttonLabel.setText(formFields.get(position).fieldName)
    }

    private fun radioButtonField(holder: ViewHolderFactory.RadioGroupViewHolder, position: Int) {
        val radioGroup = holder.radioGroup
        val radioLabel = holder.radioLabel

        radioLabel.setText(formFields.get(position).fieldName)

        // Adds one RadioButton per option and checks the one whose text equals the current value.
        for (option in formFields.get(position).fieldOptions!!) {
            val radioButtonValue = RadioButton(context)
            if (formFields.get(position).fieldValue == option) {
                radioButtonValue.isChecked = true
            }
            // Each button's id is its option's index, which the change listener uses to look the
            // option up again. Duplicate option texts get the first index, so they share one id.
            radioButtonValue.id = formFields.get(position).fieldOptions!!.indexOf(option)
            radioButtonValue.text = option
            radioGroup.addView(radioButtonValue)
        }

        // The listener is attached after the buttons are added and checked, so the initial check
        // does not write a value. For example, with options [Yes, No], tapping No gives checkedId
        // 1 and stores "No".
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            formFields.get(position).fieldValue = formFields.get(position).fieldOptions!![checkedId]
        }
    }
}
