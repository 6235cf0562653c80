/*
 * Radio-button form field. It inflates a layout with a title TextView and a RadioGroup.
 * initialize() parses the template JSON, adds one button per option and checks the option that
 * matches the stored answer. A click writes that button's text back into the parsed template, and
 * answer reads it as a (title, answer) pair with nulls turned into empty strings. Until
 * initialize() is called the group has no buttons and both parts of answer are empty.
 */
package com.rentador.forms.fields

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatRadioButton
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import com.rentador.forms.R
import com.rentador.forms.vo.RadioButtonTemplate
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

class RadioButtonGroupView : FrameLayout, Answerable {

    val gson: Gson = GsonBuilder().create()
    /**
     * Inflated without attaching; init then adds it as this FrameLayout's child.
     */
    private var view: View? = LayoutInflater.from(context).inflate(
            R.layout.radio_input_field,
            this,
            false
    )

    private var textView: TextView? = null
    var radioGroup: RadioGroup? = null
    private var title: String? = null
    private var templateJson: String? = null
    private var radioTemplate: RadioButtonTemplate? = null
    var fragmentManager: FragmentManager? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    }

    /**
     * Depends on view being inflated first, since initializers and init blocks run in declaration
     * order.
     */
    init {
        this.textView = view?.findViewById(R.id.txt_input_form)
        this.radioGroup = view?.findViewById(R.id.radio_group)
        this.addView(view)
    }

    fun initialize(templateJson: String, title: String) {
        this.templateJson = templateJson
        this.title = title
        // A direct activity context skips unwrapping; any other context goes through the wrapper
        // walk.
        if (context is AppCompatActivity) {
            initializeViewForActivity()
        } else {
            initializeViewForFragment()
        }
    }

    fun initializeViewForFragment() {
        var ctx: Context? = context
        // Unwraps ContextWrapper layers, such as a theme wrapper around the activity, until it
        // reaches an AppCompatActivity or a non-wrapper; fragmentManager stays null if none is
        // found.
        while (ctx is ContextWrapper && ctx !is AppCompatActivity) ctx = ctx.baseContext
        fragmentManager = (ctx as? AppCompatActivity)?.supportFragmentManager
        initializeView()

    }

    private fun initializeViewForActivity() {
        fragmentManager = (context as AppCompatActivity).supportFragmentManager
        initializeView()
    }

    private fun initializeView() {
        radioTemplate = gson.fromJson<RadioButtonTemplate>(
                templateJson,
                object : TypeToken<RadioButtonTemplate>() {}.type
        )
        textView?.text = title
        textView?.setPadding(32,0,32,0)
        textView?.textSize = 16.0f
        textView?.setTextColor(Color.BLACK)
        radioGroup?.setPadding(32,0,32,0)
        this.tag = title
        radioTemplate?.options?.forEachIndexed { index, s ->
            val radioButton = AppCompatRadioButton(this.view?.context)
            // Ids are the option indexes 0, 1, 2 and so on, so they are unique only within this
            // group.
            radioButton.id = index
            radioButton.text = s
            radioButton.tag = title
            val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    0.0F
            )
            radioButton.layoutParams = params
            // Checks the button whose text exactly equals the stored answer; for example, answer
            // "Yes" checks the "Yes" option.
            if (!radioTemplate?.answer.isNullOrEmpty()) {
                when (radioButton.text) {
                    radioTemplate?.answer -> {
                        radioButton.isChecked = true
                    }
                }
            }

            radioButton.setOnClickListener{
                // Stores the choice on the parsed template, which is where answer reads it.
                radioTemplate?.answer = radioButton.text.toString()
            }

            radioGroup?.addView(radioButton)

        }

    }

    override val answer: Pair<String, String>
        get() {

            var title = if (this.title.isNullOrEmpty()) {
                ""
            } else {
                this.title
            }
            var answer = radioTemplate?.answer
            return Pair(title?:"", answer?:"")
        }
}
