package com.lanridor.caretaker.care_plan.custom_careplan.custom_todo

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import client.careplan.models.InterventionBlueprint

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate
import com.lanridor.caretaker.R
import com.lanridor.caretaker.care_plan.custom_careplan.CustomInterventionActivity
import com.lanridor.caretaker.utils.CaretakerConstants

class InterventionItemDelegation(var context: Context) : AdapterDelegate<List<InterventionBlueprintItem>>() {

    override fun isForViewType(items: List<InterventionBlueprintItem>, position: Int): Boolean {
        return items.get(position) is InterventionItem
    }

    override fun onCreateViewHolder(parent: ViewGroup?): ChildeViewHolder {
        // Inflates with the stored context rather than the parent's context.
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.item_intervention_todo, parent, false)
        return ChildeViewHolder(view)
    }

    override fun onBindViewHolder(items: List<InterventionBlueprintItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val childItem = items.get(position)
        if (childItem is InterventionItem) {
            val interventionBlueprint = childItem.interventionBlueprint
            if (interventionBlueprint != null && interventionBlueprint.name != null) {
                (holder as ChildeViewHolder).txtTitle?.setText(interventionBlueprint.name)
                // The captured position counts header rows too, because the list mixes headers and
                // items.
                holder.constraintLayout?.setOnClickListener({ showEditFragment(position, interventionBlueprint) })
            }
        }
    }

    fun showEditFragment(position: Int, interventionBlueprint: InterventionBlueprint?) {
        try {
            // With any other host context the tap does nothing.
            if (context is CustomInterventionActivity) {
                val activityCustomCareplan = context as CustomInterventionActivity
                // Diet interventions open the diet list instead of the todo editor
                if (!interventionBlueprint?.type!!.equals(CaretakerConstants.DIET, true)) {
                    var todoInterventionDialogFragment = TodoInterventionDialogFragment().newInstance(interventionBlueprint!!,
                            position, interventionBlueprint.type!!)
                    todoInterventionDialogFragment.show(activityCustomCareplan.supportFragmentManager, "dialog")
                } else if (interventionBlueprint.type?.equals(CaretakerConstants.DIET, true)!! && interventionBlueprint.parameters != null) {
                    if (interventionBlueprint.parameters?.isNotEmpty()!!) {
                        var dietInterventionListFragment = DietInterverntionListFragment.newInstance(interventionBlueprint,
                                position)
                        dietInterventionListFragment.show(activityCustomCareplan.supportFragmentManager, "dialog")
                    }
                }
            }
        } catch (e: Exception) {
            // Failures such as a null blueprint type, which trips a non-null assertion above, end
            // here and only print a stack trace.
            e.printStackTrace()
        }
    }

}
