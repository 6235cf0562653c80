/*
 * Shows each TimelineFilterUIModel as a checkbox row and keeps the model's checked flag in step
 * with taps. The list passed in is kept and changed in place. getItems returns that same list, so
 * the fragment reads the user's current choices straight from it.
 */
package com.lanridor.caretaker.timelineFilterPage

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import com.lanridor.caretaker.R

class TimelineFilterListAdapter(private var sheetItems: MutableList<TimelineFilterUIModel>) :
    RecyclerView.Adapter<TimelineFilterListAdapter.FilterTypeViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterTypeViewHolder =
        FilterTypeViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.row_filter_timeline,
                parent,
                false
            )
        )

    override fun getItemCount(): Int = sheetItems.size

    override fun onBindViewHolder(holder: FilterTypeViewHolder, position: Int) {
        // The listener is removed before bind sets isChecked, so a recycled view does not fire the
        // previous row's toggle while showing the new item.
        holder.itemView.findViewById<CheckBox>(R.id.filterCheck).setOnCheckedChangeListener(null)
        holder.bind(sheetItems[position])
        holder.itemView.findViewById<CheckBox>(R.id.filterCheck)
            .setOnCheckedChangeListener { _, _ ->
                val item = sheetItems[position]
                // Flips the stored flag instead of reading the checkbox state, so the model and
                // the view stay in step only while each change fires exactly once.
                item.checked = !item.checked
                sheetItems[position] = item
                notifyItemChanged(position)
            }
    }

    fun clearItems() {
        // With an empty list the loop does nothing. Each row is notified separately so that it
        // rebinds unchecked.
        for (i in 0 until sheetItems.size) {
            val item = sheetItems[i]
            item.checked = false
            sheetItems[i] = item
            notifyItemChanged(i)
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    fun getItems() = sheetItems

    fun FilterTypeViewHolder.bind(item: TimelineFilterUIModel) = itemView.run {
        findViewById<CheckBox>(R.id.filterCheck).text = item.name
        findViewById<CheckBox>(R.id.filterCheck).isChecked = item.checked
    }

    class FilterTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
