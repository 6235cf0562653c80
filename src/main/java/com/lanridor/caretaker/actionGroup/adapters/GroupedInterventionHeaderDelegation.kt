/*
 * Renders group header rows by claiming every position whose groupName is non-null and writing
 * that name into HeaderViewHolder's label. The item delegation takes the positions with a null
 * groupName, so the two together cover every list position.
 */
package com.lanridor.caretaker.actionGroup.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import client.todo.models.ActionItem

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate
import com.lanridor.caretaker.R

class GroupedInterventionHeaderDelegation : AdapterDelegate<MutableList<ActionItem>>() {

    override fun isForViewType(items: MutableList<ActionItem>, position: Int): Boolean {
        return items[position].groupName != null
    }

    override fun onBindViewHolder(items: MutableList<ActionItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any?>) {
        // The cast to HeaderViewHolder relies on onCreateViewHolder below having produced this
        // holder.
        val interventionHeaderItem = items[position]

        // An empty groupName clears whatever text the recycled holder already showed.
        if (interventionHeaderItem.groupName != null && interventionHeaderItem.groupName != "")
            (holder as HeaderViewHolder).txtGrpName?.text = interventionHeaderItem.groupName
        else
            (holder as HeaderViewHolder).txtGrpName?.text = ""
    }


    override fun onCreateViewHolder(parent: ViewGroup?): HeaderViewHolder {
        // The parent's context is read with a safe call. item_action_header is inflated without
        // attaching it to parent.
        return HeaderViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.item_action_header, parent, false))
    }
}
