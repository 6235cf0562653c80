/*
 * Shows form entries of a mixed timeline in a RecyclerView through the AdapterDelegates library.
 * The adapter asks isForViewType which items this delegate takes, calls onCreateViewHolder to
 * inflate an action-item row, then calls onBindViewHolder, which casts the holder and the item and
 * passes them to FormViewHolder.bindItem. Holders are reused for other items, so bindItem sets
 * visibility and text in both branches of each choice, and no earlier item's state carries over.
 */
package com.lanridor.caretaker.timeline

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate
import com.lanridor.caretaker.R
import com.lanridor.caretaker.utils.DateHelper

class FormDelegate : AdapterDelegate<TimeLineUIModel>() {
    override fun onCreateViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself, and passing parent lets
        // the row use the parent's layout params.
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.timeline_actionitem_row, parent, false)
        return FormViewHolder(view)
    }

    /**
     * Only FormTimeLineUIModel items match here, so other timeline models go to other delegates
     * such as NoteDelegate.
     */
    override fun isForViewType(items: TimeLineUIModel, position: Int): Boolean = items is FormTimeLineUIModel

    override fun onBindViewHolder(items: TimeLineUIModel, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        // Both casts depend on the adapter routing here only items that matched isForViewType,
        // with holders made by onCreateViewHolder; anything else throws ClassCastException.
        val formViewHolder = holder as FormViewHolder
        formViewHolder.bindItem(items as FormTimeLineUIModel)
    }

    class FormViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItem(item: FormTimeLineUIModel) {
            itemView?.let {
                // When the stamp is needed, the month and day come from item.time and the dot
                // container shows; otherwise the container is hidden.
                if(item.isDateStampRequired){
                    it.findViewById<TextView>(R.id.row_action_item_time_month).text = DateHelper.getMonthShort(item.time)
                    it.findViewById<TextView>(R.id.txt_action_item_time_day).text = DateHelper.getDay(item.time)
                    it.findViewById<ConstraintLayout>(R.id.img_dateDot).visibility = View.VISIBLE

                } else {
                    it.findViewById<ConstraintLayout>(R.id.img_dateDot).visibility = View.GONE
                }

                it.findViewById<TextView>(R.id.addedby_name).text = it.context.getString(R.string.text_added_by_value, item.addedBy)
                it.findViewById<TextView>(R.id.added_by_time).text=DateHelper.getTime(item.time)

                // Non-null instructions fill the heading and the body and show the body; null
                // hides the body and puts the no-instructions text in the heading.
                item.instructions?.let { instructions ->
                    it.findViewById<TextView>(R.id.row_action_item_instruction_heading).text=itemView.context.getString(R.string.instructions)
                    it.findViewById<TextView>(R.id.row_action_item_instructions).text = instructions
                    it.findViewById<TextView>(R.id.row_action_item_instructions).visibility=View.VISIBLE
                } ?: run{
                    it.findViewById<TextView>(R.id.row_action_item_instructions).visibility=View.GONE
                    it.findViewById<TextView>(R.id.row_action_item_instruction_heading).text=itemView.context.getString(R.string.no_instructions)
                }
                // The more button appears only when the item has at least one feedback entry, so a
                // form with no feedback shows no button.
                if(item.feedbackList.toList().isEmpty()) {it.findViewById<Button>(R.id.actionItemMore).visibility=View.GONE }
                else{
                    it.findViewById<Button>(R.id.actionItemMore).visibility=View.VISIBLE
                    it.findViewById<Button>(R.id.actionItemMore).setOnClickListener {

                    }
                }
                it.findViewById<ConstraintLayout>(R.id.action_item_card).setOnClickListener { }


            }
        }
    }

}
