/*
 * Builds RecyclerView view holders for form rows. A caller passes an integer view type, and
 * createViewHolder inflates the matching item layout and wraps it in a holder. Each holder looks
 * up its row's widgets once, at construction. Only TYPE_TEXT_FIELD is visible outside the
 * companion, since the other type constants are private.
 */
package com.lanridor.caretaker.forms

import android.content.Context
import android.support.design.widget.TextInputLayout
import android.support.v7.widget.AppCompatSpinner
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import com.lanridor.caretaker.R

class ViewHolderFactory {

    companion object {
        /**
         * Values 0 to 4 are the view types createViewHolder recognises; 0 is not listed in the
         * when and reaches the text field layout only through else.
         */
        const val TYPE_TEXT_FIELD = 0
        private const val TYPE_DROP_DOWN = 1
        private const val TYPE_CHECK_BOX = 2
        private const val TYPE_BUTTON = 3
        private const val TYPE_RADIO_BUTTON = 4

        /**
         * Each layout is inflated with parent for layout params but not attached, since
         * RecyclerView attaches the holder's view itself; e.g. viewType 3 gives a
         * ButtonViewHolder, while 0 or an unlisted value such as 7 gives a TextFieldViewHolder.
         */
        fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder{
            var viewHolder: RecyclerView.ViewHolder
            when(viewType){
                TYPE_DROP_DOWN -> {
                    val view = LayoutInflater.from(context).inflate(R.layout.item_drop_down, parent, false)
                    viewHolder = DropDownViewHolder(view)
                }
                TYPE_CHECK_BOX -> {
                    val view = LayoutInflater.from(context).inflate(R.layout.item_check_box, parent, false)
                    viewHolder = CheckBoxViewHolder(view)
                }
                TYPE_BUTTON -> {
                    val view = LayoutInflater.from(context).inflate(R.layout.item_button, parent, false)
                    viewHolder = ButtonViewHolder(view)
                }
                TYPE_RADIO_BUTTON -> {
                    val view = LayoutInflater.from(context).inflate(R.layout.item_radio_button, parent, false)
                    viewHolder = RadioGroupViewHolder(view)
                }
                // Text fields and any unknown type use the edit text layout
                else -> {
                    val view = LayoutInflater.from(context).inflate(R.layout.item_edit_text, parent, false)
                    viewHolder = TextFieldViewHolder(view)
                }
            }
            return viewHolder
        }
    }

    class TextFieldViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        /**
         * The !! throws when the holder is created if the inflated layout lacks this id, so a
         * missing widget fails at creation rather than on first use.
         */
        var textInputLyt: TextInputLayout = itemView.findViewById<TextInputLayout>(R.id.txt_input_layout)!!
        var textValue: EditText = itemView.findViewById<EditText>(R.id.edt_value)!!
    }
    class DropDownViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        var spinnerLabel: TextView = itemView.findViewById<TextView>(R.id.spinner_name)!!
        var spinnerValue: AppCompatSpinner = itemView.findViewById<AppCompatSpinner>(R.id.spinner_value)!!
    }

    class CheckBoxViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        var checkBoxLabel: TextView = itemView.findViewById<TextView>(R.id.checkbox_name)!!
        var checkBoxValue: CheckBox = itemView.findViewById<CheckBox>(R.id.checkbox_value)!!
    }

    class ButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        /**
         * The button is this row's only widget and also carries its label text.
         */
        var buttonLabel: Button = itemView.findViewById<Button>(R.id.btn_name)!!
    }

    class RadioGroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        /**
         * Unlike the other holders these lookups have no !!, so a missing id leaves null in the
         * property and fails only when it is first used.
         */
        var radioLabel = itemView.findViewById<TextView>(R.id.txt_radio_label)
        var radioGroup = itemView.findViewById<RadioGroup>(R.id.radioGroup)
    }

}
