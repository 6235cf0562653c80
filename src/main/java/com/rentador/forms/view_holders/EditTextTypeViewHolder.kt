/*
 * Builds one form section as a column of input widgets and reports the user's changes back through
 * the func callback. bind looks up the container views, stores the adapter position in pos and
 * sets the heading. setUpFormField then clears fieldFormContainer and sends each field component
 * to a setup method chosen by its type string. Each setup method inflates a layout, fills it from
 * the component's mTemplate (a generic map or a typed template object) and appends it. Every setup
 * method catches its own exceptions, so a component that fails to build adds nothing further and
 * the loop goes on to the next.
 */
package com.rentador.forms.view_holders

import android.app.Activity
import android.content.Context
import android.support.v7.widget.AppCompatCheckBox
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatRadioButton
import android.support.v7.widget.AppCompatSpinner
import android.support.v7.widget.AppCompatTextView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import client.careplan.models.FieldComponent
import client.careplan.models.SectionList

import com.rentador.forms.R
import com.rentador.forms.adapters.FormsItemViewHolder
import com.rentador.forms.vo.CheckBoxTemplate
import com.rentador.forms.vo.EditTextTemplate
import com.rentador.forms.vo.RadioButtonTemplate
import com.google.gson.internal.LinkedTreeMap
import com.squareup.picasso.Picasso

import java.util.AbstractMap
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicReference

/**
 * func receives a component together with the holder's pos; isEditable is fixed at construction
 * and copied into each widget's enabled state while binding.
 */
class EditTextTypeViewHolder(view: View, private var isEditable: Boolean = true, var func: (FieldComponent, Int) -> Unit) : FormsItemViewHolder(view) {
    /**
     * Kept so bind can look up child views and so each setup method can take a context from it for
     * inflation.
     */
    var view: View = view

    /**
     * Only used as the parent argument to inflate with attachToRoot false, so it shapes layout
     * params while the widgets themselves go into fieldFormContainer.
     */
    lateinit var field: LinearLayout
    lateinit var sectionNameTextView: AppCompatTextView
    lateinit var fieldFormContainer: LinearLayout

    /**
     * Listeners read this property when they fire, not when they are created, so they report the
     * position from the latest bind.
     */
    var pos = 0

    /**
     * Child views are looked up again on every bind instead of once in the constructor.
     */
    override fun bind(section: SectionList, pos: Int) {
        this.pos = pos
        field = view.findViewById(R.id.forms_container) as LinearLayout
        fieldFormContainer = view.findViewById(R.id.form_input_container) as LinearLayout
        sectionNameTextView = view.findViewById(R.id.txt_section_name) as AppCompatTextView
        // With a null heading the text view keeps whatever text it already had.
        if (section.mSectionHeading != null) {
            sectionNameTextView.text = section.mSectionHeading
        }
        setUpFormField(section)
    }

    private fun setUpFormField(section: SectionList) {
        try{
            // Clearing first is needed because a holder is reused for other sections; without it,
            // widgets from earlier binds would pile up under the new ones.
            fieldFormContainer.removeAllViews()
            val fields = section.mFieldInputs
            // A null field-input object or a null component list leaves the container empty.
            fields?.let {
                val fieldsComponentList = it.mFieldComponent
                fieldsComponentList?.let {
                    for ((index, fieldComponent) in it.withIndex()) {
                        Log.d("index", "" + index)
                        // Every branch needs a non-null title and type, and the match ignores
                        // case, so "checkbox" selects the CHECKBOX branch. A component with any
                        // other type string is skipped and adds no view.
                        if (fieldComponent.mTitle != null && fieldComponent.mType != null && fieldComponent.mType.equals("TEXT", true)) {
                            setUpEditText(fieldComponent)
                        } else if (fieldComponent.mTitle != null && fieldComponent.mType != null && fieldComponent.mType.equals("RADIO", true)) {
                            setUpRadio(fieldComponent)
                        } else if (fieldComponent.mTitle != null && fieldComponent.mType != null && fieldComponent.mType.equals("CHECKBOX", true)) {
                            setUpCheckBox(fieldComponent)
                        } else if (fieldComponent.mTitle != null && fieldComponent.mType != null && fieldComponent.mType.equals("COMBO", true)) {
                            setUpSpinnerField(fieldComponent)
                        } else if (fieldComponent.mTitle != null && fieldComponent.mType != null && fieldComponent.mType.equals("DIGITAL_SIGNATURE", true)) {
                            setUpsignature(fieldComponent)
                        }
                    }
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    private fun setUpSpinnerField(fieldComponent: FieldComponent) {
        try{
            var mOptions: List<String>? = null
            var answer: String? = null

            // Gson's LinkedTreeMap and LinkedHashMap both extend AbstractMap, so either lands
            // here. Any other object besides RadioButtonTemplate reaches the LinkedHashMap cast,
            // and a mismatch is caught below, so no spinner is added.
            if(fieldComponent.mTemplate is AbstractMap<*,*>) {
                val template = fieldComponent.mTemplate as AbstractMap<String, Any>
                mOptions = template["options"] as List<String>
                answer = template["answer"] as String?
            }else if(fieldComponent.mTemplate is RadioButtonTemplate) {
                val mTemplate = fieldComponent.mTemplate as RadioButtonTemplate

                mOptions = mTemplate.options
                answer = mTemplate.answer
            }else{
                val template = fieldComponent.mTemplate as LinkedHashMap<String, Any>
                mOptions = template["options"] as List<String>
                answer = template["answer"] as String
            }

            val spinnerLayout = LayoutInflater.from(view.context).inflate(R.layout.spinner_input_field, field, false)
            val txtSpinnerText = spinnerLayout.findViewById<AppCompatTextView>(R.id.txt_input_form)
            txtSpinnerText.text = fieldComponent.mTitle

            val spinner = spinnerLayout.findViewById<AppCompatSpinner>(R.id.spinner)

            // Null options throw here and are caught, so the spinner layout is never added.
            val spinnerArrayAdapter = ArrayAdapter<String>(view.context, android.R.layout.simple_spinner_item, mOptions!!)

            spinnerArrayAdapter.
                    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spinner.adapter = spinnerArrayAdapter
            // The title doubles as a tag so the spinner can be found by field name.
            spinner.tag = fieldComponent.mTitle

            // An answer that is missing or not among the options leaves the spinner on its first
            // entry. For example, options [A, B, C] with answer "B" select index 1.
            if(mOptions.contains(answer)){
                spinner.setSelection(mOptions.indexOf(answer))
            }

            txtSpinnerText.isFocusable = isEditable

            txtSpinnerText.isEnabled = isEditable
            spinner.isEnabled = isEditable

            // Each container kind gets its own tag: SPINNER_CONTAINER, CHECKBOX_CONTAINER,
            // RADIO_CONTAINER, EDIT_TEXT_CONTAINER or SIGNATURE_CONTAINER.
            spinnerLayout.tag = "SPINNER_CONTAINER"

            hideSoftKeyBoard(fieldFormContainer.context)

            fieldFormContainer.addView(spinnerLayout)

            val list = mOptions
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                // The spinner calls onItemSelected once after its adapter and selection are set
                // up. That first call is dropped so that binding alone does not report a change.
                private var isInitialSelection = true

                override fun onNothingSelected(p0: AdapterView<*>?) {
                }

                override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                    if (isInitialSelection) {
                        isInitialSelection = false
                        return
                    }

                    // The template is replaced by a fresh map, so the component's answer becomes
                    // the chosen option. Picking index 2 of [A, B, C] stores answer "C" with the
                    // same options, and func is then called with the updated component.
                    val template = LinkedHashMap<String, Any>()
                    template["answer"] = list[p2]
                    template["options"] = list
                    fieldComponent.mTemplate = template

                    func(fieldComponent, pos)
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    private fun setUpCheckBox(fieldComponent: FieldComponent) {
        try{
            var mOptions: List<String>? = null
            // Held in an AtomicReference so one shared holder can be handed to every checkbox's
            // click listener.
            val mAnswers = AtomicReference<List<String>?>()

            val checkBoxInputLayout: LinearLayout

            // All the map branches read the same keys. When "answer" is missing or is not a list,
            // the cast throws and is caught, and the empty list that replaces it starts every box
            // unchecked.
            if(fieldComponent.mTemplate is LinkedTreeMap<*,*>) {
                val template = fieldComponent.mTemplate as LinkedTreeMap<String, Any>
                mOptions = template["options"] as MutableList<String>
                try {
                    mAnswers.set(template["answer"] as List<String>)
                }catch (e:Exception){
                    mAnswers.set(arrayListOf())
                    e.printStackTrace()
                }
            }else if(fieldComponent.mTemplate is LinkedHashMap<*,*>) {
                val template = fieldComponent.mTemplate as LinkedHashMap<String, Any>
                mOptions = template["options"] as List<String>
                try {
                    mAnswers.set(template["answer"] as List<String>)
                }catch (e:Exception){
                    mAnswers.set(arrayListOf())
                    e.printStackTrace()
                }
            }else if(fieldComponent.mTemplate is CheckBoxTemplate) {
                val mTemplate = fieldComponent.mTemplate as CheckBoxTemplate
                mOptions = mTemplate.options
                mAnswers.set(mTemplate.answer)
            }
            else{
                val template = fieldComponent.mTemplate as LinkedHashMap<String, Any>
                mOptions = template["options"] as List<String>
                try {
                    mAnswers.set(template["answer"] as List<String>)
                }catch (e:Exception){
                    mAnswers.set(arrayListOf())
                    e.printStackTrace()
                }
            }
            val txtInputLayout = LayoutInflater.from(view.context).inflate(R.layout.text_layout_name, field, false)
            val txtName = txtInputLayout.findViewById<AppCompatTextView>(R.id.txt_input_form)
            txtName.text = fieldComponent.mTitle
            // The title is disabled only in read-only mode and otherwise keeps its default state.
            if (!isEditable) {
                txtName.isEnabled = isEditable
            }
            fieldFormContainer.addView(txtInputLayout)

            checkBoxInputLayout = LayoutInflater.from(view.context).inflate(R.layout.checkbox_input_field, field, false) as LinearLayout

            // One checkbox is created per option and checked when its text is in the answer list.
            // Options [X, Y, Z] with answers [Y] check only Y.
            for (s in mOptions!!) {
                val checkBox = AppCompatCheckBox(view.context)
                checkBox.isEnabled = isEditable
                checkBox.tag = fieldComponent.mTitle
                checkBox.text = s
                if (mAnswers.get()!!.contains(s))
                    checkBox.isChecked = true
                // This is set on every pass of the loop, but it is the same value each time.
                checkBoxInputLayout.tag = "CHECKBOX_CONTAINER"
                checkBoxInputLayout.addView(checkBox)

                // Each box gets its own listener, built from the box, this holder, the component,
                // the shared answers, the container and the option list.
                checkBox.setOnClickListener(EditTextTypeViewHolderSetUpCheckBoxInlinedForEachLambda1(checkBox, this, fieldComponent, mAnswers, checkBoxInputLayout, mOptions))
            }
            hideSoftKeyBoard(fieldFormContainer.context)
            fieldFormContainer.addView(checkBoxInputLayout)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    private fun setUpRadio(fieldComponent: FieldComponent) {
        try{
            // When the template is neither a map nor a RadioButtonTemplate, the options stay null.
            // The titled layout is still added, but its group is empty.
            val mOptions = AtomicReference<List<String>?>(null)
            val answer = AtomicReference<String?>(null)

            val radioInputLayout = LayoutInflater.from(view.context).inflate(R.layout.radio_input_field, field, false)
            val txtRadioText = radioInputLayout.findViewById<AppCompatTextView>(R.id.txt_input_form)
            if (!isEditable) {
                txtRadioText.isEnabled = isEditable
            }
            txtRadioText.text = fieldComponent.mTitle
            if(fieldComponent.mTemplate is AbstractMap<*,*>) {
                val template = fieldComponent.mTemplate as AbstractMap<String, Any>
                mOptions.set(template["options"] as List<String>)
                answer.set(template["answer"] as String?)

            }else if(fieldComponent.mTemplate is RadioButtonTemplate) {
                val mTemplate = fieldComponent.mTemplate as RadioButtonTemplate

                mOptions.set(mTemplate.options)
                answer.set(mTemplate.answer)
            }

            val radioGroup = radioInputLayout.findViewById<RadioGroup>(R.id.radio_group)
            mOptions.get()?.let {
                for (s in it) {
                    val radioButton = AtomicReference<AppCompatRadioButton?>(AppCompatRadioButton(view.context))
                    // The id is the option's position, so [Yes, No] gives ids 0 and 1. indexOf
                    // returns the first match, so repeated option texts share the first one's id.
                    radioButton.get()!!.id = mOptions.get()!!.indexOf(s)
                    radioButton.get()!!.isEnabled = isEditable
                    radioButton.get()!!.text = s
                    radioButton.get()!!.tag = fieldComponent.mTitle

                    val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.toFloat())
                    radioButton.get()!!.layoutParams = params
                    // A button is pre-checked only when the answer is non-blank and exactly equal
                    // to its text, case included. An answer of "  " checks nothing.
                    if(answer.get() != null){
                        if(answer.get()!!.trim().isNotEmpty()){
                            if(radioButton.get()!!.text.equals(answer.get()))
                                radioButton.get()!!.isChecked = true
                        }
                    }
                    // The listener receives the shared references for the button, options and
                    // answer, plus the group the button sits in.
                    radioButton.get()!!.setOnClickListener(EditTextTypeViewHolderSetUpRadioInlinedForEachLambda1(radioButton, this, mOptions, fieldComponent, answer, radioGroup))
                    radioGroup.addView(radioButton.get())
                }
            }
            radioInputLayout.tag = "RADIO_CONTAINER"
            fieldFormContainer.addView(radioInputLayout)
            hideSoftKeyBoard(fieldFormContainer.context)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    private fun setUpEditText(fieldComponent: FieldComponent) {
        try {
            val textInputLayout = LayoutInflater.from(view.context).inflate(R.layout.edit_input_field, field, false)
            val editText = textInputLayout.findViewById<AppCompatEditText>(R.id.edt_form_field)

            editText.tag = fieldComponent.mTitle
            editText.hint = fieldComponent.mTitle
            editText.isEnabled = isEditable
            // Each edit text gets its own touch listener, built from that same view.
            editText.setOnTouchListener(EditTextTypeViewHolderSetUpEditTextClosure(editText))

            textInputLayout.tag = "EDIT_TEXT_CONTAINER"

            if(fieldComponent.mTemplate is AbstractMap<*,*>) {
                val template = fieldComponent.mTemplate as AbstractMap<String, Any>
                // The answer is copied into the field only when it is non-null, and it is cast to
                // CharSequence.
                if(template["answer"] != null && template.isNotEmpty()){
                    editText.setText(template["answer"] as CharSequence)
                }
            }else if(fieldComponent.mTemplate is EditTextTemplate) {
                editText.setText((fieldComponent.mTemplate as EditTextTemplate).answer)
            }

            fieldFormContainer.addView(textInputLayout)
            // The watcher is attached after setText, so filling in the stored answer does not
            // trigger it; only later edits do.
            editText.addTextChangedListener(EditTextTypeViewHolderSetUpEditTextClosure2(fieldComponent))
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    private fun setUpsignature(fieldComponent: FieldComponent) {
        try {
            val digitalSignatureInputLayout = LayoutInflater.from(view.context).inflate(R.layout.signature_input_field, field, false)

            val txtTitle = digitalSignatureInputLayout.findViewById<TextView>(R.id.txt_title)

            txtTitle.text = fieldComponent.mTitle
            val imgSignature = digitalSignatureInputLayout.findViewById<ImageView>(R.id.img_sign)
            val signButton = digitalSignatureInputLayout.findViewById<Button>(R.id.btn_sign)


            val mandatoryTxt = digitalSignatureInputLayout.findViewById<TextView>(R.id.txt_mandatory)
            imgSignature.isEnabled = isEditable
            signButton.isEnabled = isEditable
            if(!isEditable){
                signButton.setTextColor(signButton.context.getColor(R.color.grey_))
            }

            // The button and the image both hand the component and pos to func, leaving the
            // signing flow to the caller.
            signButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View?) {
                    func(fieldComponent, pos)
                }
            })
            imgSignature.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View?) {
                    func(fieldComponent, pos)
                }
            })

            if (fieldComponent.mMandatory!!) {
                mandatoryTxt.visibility = View.VISIBLE
            } else {
                mandatoryTxt.visibility = View.GONE
            }

            digitalSignatureInputLayout.tag = "SIGNATURE_CONTAINER"

            // When the template is a map holding a signatureUrl, the image is shown, Picasso loads
            // it resized to 300 by 200, and the sign button is hidden. Tapping the image still
            // calls func.
            if(fieldComponent.mTemplate is AbstractMap<*,*>) {
                val template = fieldComponent.mTemplate as MutableMap<String, Any>
                val signatureUrl = template["signatureUrl"] as String?
                if(signatureUrl != null){
                    imgSignature.visibility = View.VISIBLE
                    Picasso.get().load(signatureUrl).resize(300,200).into(imgSignature)
                    signButton.visibility = View.GONE
                }
            }
            fieldFormContainer.addView(digitalSignatureInputLayout)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * The keyboard is hidden only when the input method is accepting text and the context is an
     * Activity with a focused view. A non-Activity context leaves the keyboard as it is.
     */
    private fun hideSoftKeyBoard(context: Context?) {
        val imm: InputMethodManager =
                context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isAcceptingText) {
            (context as? Activity)?.currentFocus?.let {
                imm.hideSoftInputFromWindow(
                        it.windowToken,
                        0
                )
            }
        }
    }
}
