/*
 * Feeds a mixed list of intervention headers and intervention rows to a RecyclerView, and leaves
 * every per-position decision to an AdapterDelegatesManager. The item count, view type and binding
 * all read the same list field, so the delegates always see the list the adapter counts.
 */
package com.lanridor.caretaker.care_plan.custom_careplan.custom_todo

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.hannesdorfmann.adapterdelegates3.AdapterDelegatesManager

class InterventionAdapter(var interventionBlueprintList: List<InterventionBlueprintItem>, var context:Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var delegatesManager: AdapterDelegatesManager<List<InterventionBlueprintItem>> = AdapterDelegatesManager()

    /**
     * The header delegate is registered before the item delegate, and the manager gives each its
     * own view type. Each delegate picks rows by the item's class.
     */
    init {
        this.delegatesManager.addDelegate(InterventionHeaderDelegation(context))
        this.delegatesManager.addDelegate(InterventionItemDelegation(context))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        delegatesManager.onBindViewHolder(interventionBlueprintList, position, holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return delegatesManager.onCreateViewHolder(parent,viewType)
    }

    override fun getItemCount(): Int {
        return interventionBlueprintList.size
    }

    override fun getItemViewType(position: Int): Int {
        return delegatesManager.getItemViewType(interventionBlueprintList, position)
    }

}
