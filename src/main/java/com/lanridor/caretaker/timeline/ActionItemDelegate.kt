package com.lanridor.caretaker.timeline

import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.rentador.forms.FormConstants
import com.rentador.forms.intervention_form.ActionItemFormActivity
import com.hannesdorfmann.adapterdelegates3.AdapterDelegate
import com.lanridor.caretaker.R
import com.lanridor.caretaker.todoDetailPage.gotoTodoDetailPage
import com.lanridor.caretaker.utils.DateHelper

class ActionItemDelegate : AdapterDelegate<TimeLineUIModel>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // The parent supplies layout params, and attachToRoot is false because RecyclerView
        // attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.timeline_actionitem_row, parent, false)
        return ActionItemViewHolder(view)
    }

    /**
     * The adapter routes an item to this delegate only when this returns true, which is what makes
     * the unchecked casts in onBindViewHolder hold.
     */
    override fun isForViewType(items: TimeLineUIModel, position: Int): Boolean {
        return items is ActionItemTimeLineUIModel
    }

    override fun onBindViewHolder(items: TimeLineUIModel, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {

        (holder as ActionItemViewHolder).bindItem(items as ActionItemTimeLineUIModel)
    }


    class ActionItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItem(item: ActionItemTimeLineUIModel) {
            val row = itemView
            row?.let {
                // When no date stamp is needed, the whole date dot container is hidden, so month
                // and day texts left from an earlier bind stay out of view.
                if (item.isDateStampRequired) {
                    it.findViewById<TextView>(R.id.row_action_item_time_month).text = DateHelper.getMonthShort(item.time)
                    it.findViewById<TextView>(R.id.txt_action_item_time_day).text = DateHelper.getDay(item.time)
                    it.findViewById<ConstraintLayout>(R.id.img_dateDot).visibility = View.VISIBLE

                } else {
                    it.findViewById<ConstraintLayout>(R.id.img_dateDot).visibility = View.GONE
                }
                it.findViewById<TextView>(R.id.addedby_name).setText(it.context.getString(R.string.text_added_by_value, item.addedBy))
                it.findViewById<TextView>(R.id.added_by_time).setText(DateHelper.getTime(item.time))
                // The status label is the isCompleted string itself, which is also compared below
                // against the completed string resource.
                it.findViewById<TextView>(R.id.row_action_item_status).setText((item.isCompleted))
                it.findViewById<ImageView>(R.id.row_action_item_status_icon).setImageResource(item.statusIcon)
                it.findViewById<TextView>(R.id.row_action_item_title).setText(item.actionItem)
                // A null instructions value hides the instructions text and turns the heading into
                // the no-instructions message; a non-null value restores both, since a recycled
                // row may have hidden them.
                item.instructions.let {
                    it?.let {
                        row.findViewById<TextView>(R.id.row_action_item_instruction_heading).setText(itemView.context.getString(R.string.instructions))
                        row.findViewById<TextView>(R.id.row_action_item_instructions).setText(it)
                        row.findViewById<TextView>(R.id.row_action_item_instructions).setVisibility(View.VISIBLE)

                    } ?: run {
                        row.findViewById<TextView>(R.id.row_action_item_instructions).setVisibility(View.GONE)
                        row.findViewById<TextView>(R.id.row_action_item_instruction_heading).setText(itemView.context.getString(R.string.no_instructions))

                    }
                }

                // A null type is treated as not "FORM", the same way the click handlers below
                // compare it.
                if (item.type.equals("FORM")) {
                    // Form items show the button only when isCompleted equals the localized
                    // completed text exactly, so any other status string hides it.
                    if (item.isCompleted.equals(itemView.context.getString(R.string.completed))) {
                        it.findViewById<Button>(R.id.actionItemMore).visibility = View.VISIBLE
                    } else {
                        it.findViewById<Button>(R.id.actionItemMore).visibility = View.GONE
                    }
                } else {
                    // Non-form items show the button only when they have at least one feedback
                    // entry.
                    if (item.feedbackList.toList().isEmpty()) {
                        it.findViewById<Button>(R.id.actionItemMore).visibility = View.GONE
                    } else {
                        it.findViewById<Button>(R.id.actionItemMore).visibility = View.VISIBLE
                    }
                }

                it.findViewById<Button>(R.id.actionItemMore).setOnClickListener {
                    if (item.type.equals("FORM")) {
                        navigateToViewForm(item)
                    } else {
                        // Only a non-null id is required; the whole item, not the id, is passed to
                        // the detail page.
                        item.id?.let {
                            _ -> gotoTodoDetailPage(row.findViewById<ConstraintLayout>(R.id.action_item_card).context,item)
                        }

                    }
                }

                // A card tap follows the same rule as the button's visibility: a form opens only
                // when completed, and a non-form item needs a non-null id.
                it.findViewById<ConstraintLayout>(R.id.action_item_card).setOnClickListener {
                    if (item.type.equals("FORM")) {
                        if (item.isCompleted.equals(itemView.context.getString(R.string.completed))) {
                            navigateToViewForm(item)
                        }
                    } else {
                        item.id?.let {
                            _ -> gotoTodoDetailPage(row.findViewById<ConstraintLayout>(R.id.action_item_card).context,item)
                        }


                    }
                }
            }


        }

        /**
         * Does nothing when completedEntityId is null. A null patientId or assignerId is sent as
         * an empty string, so both extras are always present, and IS_EDITABLE_KEY is always passed
         * as false.
         */
        private fun navigateToViewForm(item: ActionItemTimeLineUIModel) {
            if (item.completedEntityId != null) {
                val intent = Intent(itemView.context, ActionItemFormActivity::class.java)
                intent.putExtra(FormConstants.FORMID, item.completedEntityId)
                intent.putExtra(FormConstants.PATIENTID, if (item.patientId != null) item.patientId else "")
                intent.putExtra(FormConstants.CARETAKERID, if (item.assignerId != null) item.assignerId else "")
                intent.putExtra(FormConstants.IS_EDITABLE_KEY, false)
                itemView.context.startActivity(intent)
            }
        }
    }
}
