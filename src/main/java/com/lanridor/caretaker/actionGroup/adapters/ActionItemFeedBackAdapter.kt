/*
 * Shows a list of feedback inputs in a RecyclerView, one row per input. Each row is either a label
 * with a radio group or a text field whose hint is the label, chosen from the item's type string.
 * getItemViewType picks the row kind for a position, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills it. Radio selections are kept in a map keyed by position, so
 * recycled rows show the answer that belongs to their position.
 */
package com.lanridor.caretaker.actionGroup.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.lanridor.caretaker.R
import com.lanridor.caretaker.actionGroup.models.FeedBackInput

class ActionItemFeedBackAdapter(
    private val context: Context?,
    private val feedBackList: List<FeedBackInput>?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These view-type codes come from getItemViewType. onCreateViewHolder checks only for
     * BOOLEANTYPE, so any other code gets the text layout.
     */
    private val TEXTTYPE = 1
    private val BOOLEANTYPE = 2
    /**
     * Maps an adapter position to the id of its checked radio button. The change listener writes
     * it and bind reads it back. Text rows have no entry.
     */
    private val checkedAnswers = HashMap<Int, Int>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == BOOLEANTYPE) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_feedback_type_boolean, parent, false)
            BooleanTypeViewHolder(view)

        } else {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_feedback_type_text, parent, false)
            TextTypeViewHolder(view)
        }

    }

    override fun getItemCount(): Int {
        return feedBackList?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BooleanTypeViewHolder) {
            holder.textLavel.text = feedBackList?.get(position)?.label
            holder.radioGroup.tag = feedBackList?.get(position)?.label
            // The old listener still holds the position this holder had before. Removing it first
            // stops check or clearCheck below from writing into that other position's entry.
            holder.radioGroup.setOnCheckedChangeListener(null)
            val checkedId = checkedAnswers[position]
            // With no stored answer the group is cleared, so a recycled row does not keep the
            // previous row's choice.
            if (checkedId != null) holder.radioGroup.check(checkedId) else holder.radioGroup.clearCheck()
            holder.radioGroup.setOnCheckedChangeListener { _, id -> checkedAnswers[position] = id }
        } else if (holder is TextTypeViewHolder) {
            holder.textLabel.hint = feedBackList?.get(position)?.label
            holder.textLabel.tag = feedBackList?.get(position)?.label

        }
    }

    override fun getItemViewType(position: Int): Int {
        // The match ignores case, so "boolean" gives BOOLEANTYPE. A null list, null item or null
        // type compares false, and such rows fall through to TEXTTYPE.
        if (feedBackList?.get(position)?.type.equals("Text", true)) {
            return TEXTTYPE
        } else if (feedBackList?.get(position)?.type.equals("Boolean", true)) {
            return BOOLEANTYPE
        }
        return TEXTTYPE
    }


    /**
     * Holds the title and radio group for a Boolean row. The group's checked id is what gets saved
     * in checkedAnswers.
     */
    class BooleanTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textLavel: TextView = itemView.findViewById(R.id.txt_view_feedback_title)
        val radioGroup: RadioGroup = itemView.findViewById(R.id.rdbg_boolean)
        val radioButtonTrue: RadioButton = itemView.findViewById(R.id.rdb_true)
        val radioButtonFalse: RadioButton = itemView.findViewById(R.id.rdb_false)
    }


    class TextTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textLabel: TextView = itemView.findViewById(R.id.txt_label_feedback)
    }

}
