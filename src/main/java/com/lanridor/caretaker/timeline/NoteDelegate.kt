/*
 * Shows note entries of the timeline in a RecyclerView and is picked by isForViewType for
 * NoteTimeLineUIModel items. onBindViewHolder casts the holder and item and calls
 * NoteViewHolder.bindItem. bindItem fills the optional date stamp, the time, the author and the
 * note text. It then makes both the more link and the whole row open NoteDetailsActivity with the
 * note's time, author and content as extras.
 */
package com.lanridor.caretaker.timeline

import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate
import com.lanridor.caretaker.R
import com.lanridor.caretaker.utils.DateHelper

class NoteDelegate : AdapterDelegate<TimeLineUIModel>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // The row is inflated without attaching, because RecyclerView adds it itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.timeline_note_row, parent, false)
        return NoteViewHolder(view)
    }

    override fun isForViewType(items: TimeLineUIModel, position: Int): Boolean = items is NoteTimeLineUIModel

    override fun onBindViewHolder(items: TimeLineUIModel, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        // Both casts depend on the adapter routing here only items that matched isForViewType,
        // with holders from onCreateViewHolder.
        val noteViewHolder = holder as NoteViewHolder
        noteViewHolder.bindItem(items as NoteTimeLineUIModel)
    }

    class NoteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItem(item: NoteTimeLineUIModel) {
            itemView?.let {
                // Both branches set the dot's visibility, so a reused holder never keeps the
                // previous note's state.
                if(item.isDateStampRequired){
                    it.findViewById<TextView>(R.id.row_action_item_time_month).text = DateHelper.getMonthShort(item.time)
                    it.findViewById<TextView>(R.id.txt_action_item_time_day).text = DateHelper.getDay(item.time)
                    it.findViewById<ConstraintLayout>(R.id.img_dateDot).visibility = View.VISIBLE
                } else {
                    it.findViewById<ConstraintLayout>(R.id.img_dateDot).visibility = View.GONE
                }

                it.findViewById<TextView>(R.id.added_by_time).text=DateHelper.getTime(item.time)
                it.findViewById<TextView>(R.id.addedby_name).text = it.context.getString(R.string.text_added_by_value, item.addedBy)
                it.findViewById<TextView>(R.id.row_note_content).text = item.content
                // This listener and the row listener below build the same intent, so any change to
                // the extras has to be made in both.
                it.findViewById<TextView>(R.id.txt_notesMore).setOnClickListener {
                    // item.time is a nullable Long, so it goes into the intent as a boxed
                    // Serializable extra and not as a primitive long.
                    itemView.context.startActivity(Intent(itemView.context, com.lanridor.caretaker.notes.NoteDetailsActivity::class.java).putExtra("NOTE_TIME",item.time).putExtra("NOTE_ADDED_BY",item.addedBy).putExtra("NOTE_CONTENT", item.content))
                }
                itemView.setOnClickListener {
                    // Inside this listener, it is the clicked row view, not the outer it, and its
                    // context starts the activity.
                    it.context.startActivity(Intent(it.context, com.lanridor.caretaker.notes.NoteDetailsActivity::class.java).putExtra("NOTE_TIME",item.time).putExtra("NOTE_ADDED_BY",item.addedBy).putExtra("NOTE_CONTENT",item.content))
                }
            }
        }
    }
}
