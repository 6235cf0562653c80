/*
 * Draws the section header rows of the intervention list and lets the user start adding an
 * intervention of that header's type. A row belongs to this delegate when its item is an
 * InterventionHeaderItem. Binding shows the type and wires the add button to
 * addInterventionForCareplan. That method either refuses diet headers with a toast or opens an add
 * dialog on the hosting activity.
 */
package com.lanridor.caretaker.care_plan.custom_careplan.custom_todo

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate
import com.lanridor.caretaker.R
import com.lanridor.caretaker.care_plan.custom_careplan.CustomInterventionActivity
import com.lanridor.caretaker.utils.CTUtility
import com.lanridor.caretaker.utils.CaretakerConstants

class InterventionHeaderDelegation(var context: Context) : AdapterDelegate<List<InterventionBlueprintItem>>() {


    override fun isForViewType(items: List<InterventionBlueprintItem>, position: Int): Boolean {
        return items.get(position) is InterventionHeaderItem
    }

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        val inflater = LayoutInflater.from(parent?.getContext())
        val v = inflater.inflate(R.layout.list_item_intervention_header_edit, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(items: List<InterventionBlueprintItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val interventionHeaderItem = items.get(position)
        if (interventionHeaderItem is InterventionHeaderItem) {
            (holder as ViewHolder).genreName?.setText(interventionHeaderItem.type)
            // The header's type must be non-null by the time the button is tapped, because the
            // click asserts it.
            holder.btnAddIntervention?.setOnClickListener {
                addInterventionForCareplan(interventionHeaderItem.type!!)
            }
        }
    }

    fun addInterventionForCareplan(type: String) {
        // The comparison ignores case, so any casing of the DIET constant shows the toast and
        // opens no dialog.
        if (type.equals(CaretakerConstants.DIET,true)) {
            CTUtility.showToast(context, context.getString(R.string.diet_cant_be_added))
        } else {
            val addInterventionDialogFragment = AddInterventionDialogFragment().newInstance(type)
            // The context must be a CustomInterventionActivity here, because its fragment manager
            // hosts the dialog under the tag "dialog".
            val activityCustomCareplan = context as CustomInterventionActivity
            addInterventionDialogFragment.show(activityCustomCareplan.supportFragmentManager, "dialog")
        }
    }

    private fun getHeaderTitle(interventionType: String?): String {
        return interventionType!!
    }
}
