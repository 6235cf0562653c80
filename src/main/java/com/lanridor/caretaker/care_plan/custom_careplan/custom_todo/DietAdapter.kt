/*
 * Shows a flat list of diet rows in a RecyclerView, where DietMealNew items become meal rows with
 * a delete button and every other item becomes a header row. getItemViewType picks the type for
 * each position, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills in
 * the text by casting the item to the class it expects. The adapter does not delete anything
 * itself: the meal row's button passes its adapter position to the DietDeleteListener given at
 * construction, which must update both the data and the adapter.
 */
package com.lanridor.caretaker.care_plan.custom_careplan.custom_todo

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import com.lanridor.caretaker.R
import com.lanridor.caretaker.dashboard.diets.DietMealNew
import com.lanridor.caretaker.notifications.NotificationsBaseRecyclerviewAdapter

class DietAdapter(objects: List<DietListItem>? = ArrayList(), private val listener: DietDeleteListener)
    : NotificationsBaseRecyclerviewAdapter<DietListItem, RecyclerView.ViewHolder>(objects as MutableList<DietListItem>?)
{
    /**
     * View-type ids; any two distinct ints work as long as getItemViewType and onCreateViewHolder
     * use the same ones.
     */
    private val HEADER = 123
    private val DIET   = 234

    var objects : List<DietListItem> ?= objects

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder : RecyclerView.ViewHolder;
        // Any view type other than DIET falls through to the header layout.
        if (viewType == DIET)
        {
            val itemView  = LayoutInflater.from(parent?.context).inflate(R.layout.row_diet_meal, parent, false)
            viewHolder    = DietMealViewHolder(itemView, listener)
        }
        else
        {
            val itemView  = LayoutInflater.from(parent?.context).inflate(R.layout.row_diet_meal_header, parent, false)
            viewHolder    = DietHeaderViewHolder(itemView)
        }

        return viewHolder
    }

    override fun getItem(position: Int): DietListItem {
        return super.getItem(position)
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // The type is decided by class alone, so every item that is not a DietMealNew is treated
        // as a header.
        return if (item is DietMealNew) DIET else HEADER
    }

    override fun getItemCount(): Int {
        return super.getItemCount()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DietMealViewHolder)
        {
            holder.dietName.text = (getItem(position) as DietMealNew).name
        }
        else if (holder is DietHeaderViewHolder)
        {
            // Non-meal items are cast to DietMealHeaderItem here, so a list item of any other
            // DietListItem class would throw ClassCastException.
            holder.mealHeader.text = (getItem(position) as DietMealHeaderItem).name
        }
    }

    class DietHeaderViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView)
    {
        val mealHeader : TextView

        init {
            mealHeader = itemView.findViewById(R.id.meal_plan_name)
        }
    }

    class DietMealViewHolder(itemView : View, listener: DietDeleteListener) : RecyclerView.ViewHolder(itemView)
    {
        val dietName : TextView
        private val deleteButton : ImageButton

        init {
            dietName = itemView.findViewById(R.id.row_diet_meal_name)
            deleteButton = itemView.findViewById(R.id.row_delete_meal)
            // adapterPosition is read when the button is clicked, not when the row is bound, so it
            // reflects rows removed since then; it can be RecyclerView.NO_POSITION (-1) while a
            // layout is pending.
            deleteButton.setOnClickListener {
                listener.deleteItem(adapterPosition)
            }
        }
    }
}
