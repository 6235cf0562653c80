/*
 * Shows blueprints in a RecyclerView and narrows them by a name search. The constructor list is
 * kept twice. careplanBlueprints is what rows are built from and is swapped by each filter result,
 * while careplanBlueprintsFilterList keeps the full list that every search runs against. The
 * filter tells the hosting activity through SearchListener whether a search found nothing, then
 * triggers a full redraw.
 */
package com.lanridor.caretaker.care_plan.create_careplan

import android.content.Context
import android.databinding.DataBindingUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import client.careplan.models.Assignment
import client.careplan.models.CareplanBlueprint
import com.lanridor.caretaker.R
import com.lanridor.caretaker.databinding.ItemListCareplansBinding
import com.lanridor.caretaker.utils.WidgetViewHolder

class CareplanListAdapter(private val context: Context, private val layoutInflater: LayoutInflater, careplanBlueprints: List<CareplanBlueprint>?, private val assignment: Assignment) : RecyclerView.Adapter<WidgetViewHolder>(), Filterable {

    /**
     * These are the rows currently shown; publishResults replaces this list, so it may be a subset
     * of the full list.
     */
    private var careplanBlueprints: List<CareplanBlueprint>?
    private val careplanBlueprintsFilterList: List<CareplanBlueprint>
    private var valueFilter: ValueFilter? = null

    override fun getItemCount(): Int {
        // A null constructor list already throws in init, so this dereference relies on that.
        return careplanBlueprints!!.size
    }

    init {
        this.careplanBlueprints = careplanBlueprints
        this.careplanBlueprintsFilterList = this.careplanBlueprints!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetViewHolder {
        val itemListCareplansBinding = DataBindingUtil.inflate<ItemListCareplansBinding>(layoutInflater, R.layout.item_list_careplans, parent, false)
        return CarePlanViewHolder(context, itemListCareplansBinding, assignment)
    }

    override fun onBindViewHolder(holder: WidgetViewHolder, position: Int) {
        val careplanBlueprint = careplanBlueprints!![position]
        holder.bind(careplanBlueprint)
    }

    override fun getFilter(): Filter {
        // Created once on first use and reused, so its activity lookup happens on the first
        // getFilter call.
        if (valueFilter == null) {
            valueFilter = ValueFilter()
        }
        return valueFilter!!
    }

    interface SearchListener {
        fun isOnSearchEmpty(isEmpty: Boolean)
    }

    private inner class ValueFilter internal constructor() : Filter() {

        internal var searchListener: SearchListener

        init {
            // The adapter's context must be a CarePlanListActivity, or this cast throws when the
            // filter is first requested.
            this.searchListener = context as CarePlanListActivity
        }

        override fun performFiltering(constraint: CharSequence?): Filter.FilterResults {
            val results = Filter.FilterResults()
            // Every search scans the full list, so widening a query brings rows back. For example,
            // "car" becomes "CAR" and matches both "Diabetes Care" and "Cardiac". A null or empty
            // query returns the whole list.
            if (constraint != null && constraint.isNotEmpty()) {
                // Case-insensitive match on the blueprint name
                val filterList = ArrayList<CareplanBlueprint>()
                for (i in careplanBlueprintsFilterList.indices) {
                    if (careplanBlueprintsFilterList[i].name!!.toUpperCase().contains(constraint.toString().toUpperCase())) {
                        filterList.add(careplanBlueprintsFilterList[i])
                    }
                }
                results.count = filterList.size
                results.values = filterList
            } else {
                results.count = careplanBlueprintsFilterList.size
                results.values = careplanBlueprintsFilterList
            }
            return results

        }

        /**
         * isOnSearchEmpty gets true only for an empty result; a null result is reported as
         * non-empty.
         */
        override fun publishResults(constraint: CharSequence, results: Filter.FilterResults) {
            careplanBlueprints = results.values as List<CareplanBlueprint>
            if (careplanBlueprints != null) {
                if (careplanBlueprints!!.isEmpty()) {
                    searchListener.isOnSearchEmpty(true)
                } else {
                    searchListener.isOnSearchEmpty(false)
                }
            } else {
                searchListener.isOnSearchEmpty(false)
            }

            notifyDataSetChanged()
        }
    }
}
