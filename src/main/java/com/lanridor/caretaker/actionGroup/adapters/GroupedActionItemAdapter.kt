/*
 * Shows action items in a RecyclerView by passing each adapter call to an AdapterDelegatesManager.
 * The manager holds a header delegate and an action-item delegate, and for each position it
 * chooses the delegate that handles view type, creation and binding. The two callbacks are given
 * to the item delegate when it is built.
 */
package com.lanridor.caretaker.actionGroup.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import client.todo.models.ActionItem

import com.hannesdorfmann.adapterdelegates3.AdapterDelegatesManager

class GroupedActionItemAdapter(
    val context: Context,
    private var actionItems: MutableList<ActionItem>? = ArrayList(),
    var setActionCompleted: (Boolean, ActionItem) -> Unit,
    var onActionItemClicked: (ActionItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    private var delegatesManager = AdapterDelegatesManager<MutableList<ActionItem>>()

    /**
     * The delegates are registered at construction, before any view type is asked for. The manager
     * gives them view-type ids in the order they are added.
     */
    init {
        delegatesManager.addDelegate(GroupedInterventionHeaderDelegation())
        delegatesManager.addDelegate(
            GroupedInterventionActionItemDelegation(
                context,
                setActionCompleted,
                onActionItemClicked
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This throws if the adapter was built with a null list. By default the list starts empty.
        delegatesManager.onBindViewHolder(actionItems!!, position, holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return delegatesManager.onCreateViewHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        // The count is read from the same list the manager uses, so positions line up with view
        // types and binding.
        return actionItems!!.size
    }

    override fun getItemViewType(position: Int): Int {
        return delegatesManager.getItemViewType(actionItems!!, position)
    }


}
