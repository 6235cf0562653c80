/*
 * Shows an assessment's fields as a list of two-option question rows and text or number entry
 * rows, followed by one footer row with a submit or continue button. Each answer is written
 * straight into its field's template, and after most answer changes the adapter reports answered
 * and total counts to the owning fragment through setProgress. The count field decides how many
 * field rows are shown, and choosing the second option on the last shown question row raises it by
 * one. Rows are rebound as they recycle, so each bind resets the row's look, listeners and text
 * watcher for its current position.
 */
package com.rentador.healthscore.adapters

import android.content.Context
import android.support.design.widget.TextInputLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.rentador.healthscore.R
import com.rentador.healthscore.fragments.AssessmentFragment
import com.rentador.healthscore.models.FieldComponent

/**
 * The adapter keeps a reference to the given list rather than a copy, and writes answers into its
 * items.
 */
class AssessmentAdapter(var assessmentList: MutableList<FieldComponent>, var context: Context, var fragment: AssessmentFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Number of field rows shown; the footer sits at position count. It starts at 0, so only the
     * footer appears until count is raised, and inside this adapter only the second-option click
     * raises it.
     */
    var count = 0

    /**
     * With count 3, positions 0 to 2 are fields (0 for RADIO, 1 for any other type) and position 3
     * is the footer (2).
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == count)
            2
        else {
            if (assessmentList[position].mType == "RADIO")
                0
            else
                1
        }
    }

    /**
     * With 5 fields of which 2 are unanswered, this reports 3 of 5.
     */
    fun updateProgress() {
        //PROGRESS LOGIC
        fragment.setProgress(assessmentList.size - getFillProgress().size, assessmentList.size)
    }

    // Positions of the fields that have no answer yet
    fun getFillProgress(): ArrayList<Int> {
        val notFilled = ArrayList<Int>()
        assessmentList.forEachIndexed { index, fieldComponent ->
            if (fieldComponent.mTemplate!!.mAnswer == null) {
                notFilled.add(index)
            }
        }

        return notFilled
    }

    /**
     * The footer check comes first because position count has no entry of its own in the shown
     * rows.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == count) {
            val footerHolder = holder as FooterHolder
            // The fragment decides the label: submit on the final assessment, continue otherwise.
            if (fragment.isLastAssessment()) {
                footerHolder.btnSubmit.text = context.getString(R.string.txt_submit)
            } else {
                footerHolder.btnSubmit.text = context.getString(R.string.txt_continue)
            }

            footerHolder.btnSubmit.setOnClickListener {
                fragment.validate()
            }
        } else {
            val field = assessmentList[position]
            if (field.mType == "RADIO") {
                val radioButtonHolder = holder as RadioButtonHolder
                radioButtonHolder.txtQuestion.text = field.mTitle
                // Question rows need at least two options; index 0 is shown as the first choice
                // and index 1 as the second.
                radioButtonHolder.txtTrue.text = field.mTemplate!!.mOptions!![0]
                radioButtonHolder.txtFalse.text = field.mTemplate!!.mOptions!![1]
                // An answer equal to neither option, including null, leaves both choices
                // unselected.
                if (field.mTemplate!!.mAnswer == field.mTemplate!!.mOptions!![0]) { // IS TRUE
                    setTrue(radioButtonHolder)
                } else {
                    if (field.mTemplate!!.mAnswer == field.mTemplate!!.mOptions!![1]) {
                        setFalse(radioButtonHolder)
                    } else {
                        clearSelection(radioButtonHolder.isTrue, radioButtonHolder.txtTrue)
                        clearSelection(radioButtonHolder.isFalse, radioButtonHolder.txtFalse)
                    }
                }

                // The listener captures this bind's position and field, which stays correct
                // because every rebind attaches a new listener.
                radioButtonHolder.layoutTrue.setOnClickListener {
                    setTrue(radioButtonHolder)
                    // Copies this field's first option into its own answer and into the answer of
                    // every later field in the list, then reports progress and asks the fragment
                    // to validate.
                    assessmentList[position].mTemplate!!.mAnswer = field.mTemplate!!.mOptions!![0]
                    for ((index, _) in assessmentList.withIndex()) {
                        if (index > position) {
                            assessmentList[index].mTemplate!!.mAnswer = field.mTemplate!!.mOptions!![0]
                        }
                    }
                    //PROGRESS LOGIC
                    fragment.setProgress(assessmentList.size - getFillProgress().size, assessmentList.size)
                    fragment.validate()
                }

                radioButtonHolder.layoutFalse.setOnClickListener {
                    setFalse(radioButtonHolder)
                    // Choosing the second option on the last shown field reveals one more field. The
                    // guard keeps count at or below the list size. notifyDataSetChanged rebinds every
                    // row, which also reattaches these listeners.
                    if (position == count - 1 && count < assessmentList.size) {
                        count++
                        notifyDataSetChanged()
                    }
                    // The answer is stored after any rebind is requested, so the rebind pass and
                    // this write both happen before the next layout reads the answer.
                    assessmentList[position].mTemplate!!.mAnswer = field.mTemplate!!.mOptions!![1]
                    //PROGRESS LOGIC
                    fragment.setProgress(assessmentList.size - getFillProgress().size, assessmentList.size)

                }
            } else {
                val textInputHolder = holder as TextInputHolder
                textInputHolder.txtInputMeasurement.hint = field.mTitle
                var template = field.mTemplate
                (textInputHolder.edtMeasurement.tag as? TextWatcher)?.let { textInputHolder.edtMeasurement.removeTextChangedListener(it) }
                // For this data type the keyboard accepts numbers and a decimal point, and other
                // types get the layout's own multi-line text keyboard back.
                if (template!!.mDataType == "INTEGER") {
                    textInputHolder.edtMeasurement.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                } else {
                    textInputHolder.edtMeasurement.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                }

                // Only the final list entry gets Done on the keyboard; every other text row gets
                // Next.
                if (position == assessmentList.size - 1) {
                    textInputHolder.edtMeasurement.imeOptions = EditorInfo.IME_ACTION_DONE
                } else {
                    textInputHolder.edtMeasurement.imeOptions = EditorInfo.IME_ACTION_NEXT
                }

                // setText runs while no watcher is attached, so filling the box from the stored
                // answer neither writes back into the list nor reports progress.
                if (template.mAnswer != null) {
                    textInputHolder.edtMeasurement.setText(field.mTemplate!!.mAnswer)
                } else {
                    textInputHolder.edtMeasurement.setText("")
                }

                // Each bind replaces the watcher left by the previous bind, so a recycled EditText
                // only writes its text into the answer of its current position.
                setUpValueListener(position, textInputHolder.edtMeasurement)
            }
        }
    }

    /**
     * Marks the first choice with the filled background and white text and resets the second
     * choice to the plain look.
     */
    private fun setTrue(holder: RadioButtonHolder) {
        holder.isTrue.background = ContextCompat.getDrawable(context, R.drawable.rectangular_bg_filled)
        holder.txtTrue.setTextColor(ContextCompat.getColor(context, R.color.white))
        clearSelection(holder.isFalse, holder.txtFalse)
    }

    /**
     * Mirror of setTrue for the second choice.
     */
    private fun setFalse(holder: RadioButtonHolder) {
        holder.isFalse.background = ContextCompat.getDrawable(context, R.drawable.rectangular_bg_filled)
        holder.txtFalse.setTextColor(ContextCompat.getColor(context, R.color.white))
        clearSelection(holder.isTrue, holder.txtTrue)
    }

    /**
     * Resets one choice to the primary outline background and dark text.
     */
    private fun clearSelection(btn: LinearLayout, txt: TextView) {
        btn.background = ContextCompat.getDrawable(context, R.drawable.rectangular_bg_primary)
        txt.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
    }

    /**
     * The position is fixed when the watcher is made; the watcher is kept in the view's tag so the
     * next bind can find and remove it.
     */
    private fun setUpValueListener(position: Int, edtField: EditText) {
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only afterTextChanged changes data; the other two callbacks only log.
                Log.e("AFTER CHANGED TEXT", "$position")
                // Clearing the text stores null, so getFillProgress counts the field as unfilled.
                assessmentList[position].mTemplate!!.mAnswer = if (s.isNullOrEmpty()) null else s.toString()
                //PROGRESS LOGIC
                fragment.setProgress(assessmentList.size - getFillProgress().size, assessmentList.size)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                Log.e("BEFORE CHANGED TEXT", "$position")

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.e("ON CHANGED TEXT", "$position")

            }
        }
        // Attaching before storing the tag is fine because both run on the same thread before any
        // further input.
        edtField.addTextChangedListener(watcher)
        edtField.tag = watcher
    }

    /**
     * Type 2 is tested before the greater-than-zero test, since 2 would also match it and produce
     * a text row instead of the footer.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        return when {
            viewType == 2 -> {
                view = LayoutInflater.from(context).inflate(R.layout.footer_view, parent, false)
                FooterHolder(view)
            }
            viewType > 0 -> {
                view = LayoutInflater.from(context).inflate(R.layout.item_measurement, parent, false)
                TextInputHolder(view)
            }
            else -> {
                view = LayoutInflater.from(context).inflate(R.layout.item_question, parent, false)
                RadioButtonHolder(view)
            }
        }
    }

    /**
     * The extra one is the footer, which is always present.
     */
    override fun getItemCount(): Int {
        return count + 1
    }

    /**
     * Returns the same list the adapter edits, so the caller sees every stored answer.
     */
    fun getAssessmentData(): MutableList<FieldComponent> {
        return assessmentList
    }

    /**
     * isTrue and layoutTrue look up the same id, as do isFalse and layoutFalse, so each pair
     * refers to one view, and the clicks set on layoutTrue and layoutFalse land on the views whose
     * look setTrue and setFalse change.
     */
    class RadioButtonHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtQuestion = itemView.findViewById<TextView>(R.id.txt_question)!!
        var isTrue = itemView.findViewById<LinearLayout>(R.id.lyt_true)!!
        var isFalse = itemView.findViewById<LinearLayout>(R.id.lyt_false)!!
        var txtTrue = itemView.findViewById<TextView>(R.id.txt_true)!!
        var layoutTrue = itemView.findViewById<LinearLayout>(R.id.lyt_true)
        var layoutFalse = itemView.findViewById<LinearLayout>(R.id.lyt_false)
        var txtFalse = itemView.findViewById<TextView>(R.id.txt_false)!!

        init {
            // Only the row itself is disabled; the click listeners are set on its child layouts.
            itemView.isEnabled = false
        }
    }

    class TextInputHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtInputMeasurement = itemView.findViewById<TextInputLayout>(R.id.txt_lyt_measurement)!!
        var edtMeasurement = itemView.findViewById<EditText>(R.id.edt_measurement)!!
    }

    class FooterHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var btnSubmit = itemView.findViewById<Button>(R.id.btn_submit)!!
    }

}
