/*
 * Binds one blueprint row to a fresh CareplanListViewModel. Tapping the row's name opens
 * CustomInterventionActivity, passing the blueprint and the adapter-wide assignment as intent
 * extras.
 */
package com.lanridor.caretaker.care_plan.create_careplan

import android.content.Context
import android.content.Intent
import client.careplan.models.Assignment
import client.careplan.models.CareplanBlueprint
import com.lanridor.caretaker.care_plan.custom_careplan.CustomInterventionActivity
import com.lanridor.caretaker.databinding.ItemListCareplansBinding
import com.lanridor.caretaker.utils.CaretakerConstants
import com.lanridor.caretaker.utils.WidgetViewHolder
import java.io.Serializable

class CarePlanViewHolder(private val context: Context, private val itemListCareplansBinding: ItemListCareplansBinding, private val assignment: Assignment) : WidgetViewHolder(itemListCareplansBinding) {
    override fun bind(careplanBlueprint: CareplanBlueprint) {
        val careplanListViewModel = CareplanListViewModel(itemListCareplansBinding.root.context, careplanBlueprint)
        itemListCareplansBinding.careplanListViewModel = careplanListViewModel
        // Applies the new values at once instead of on the next frame, so a recycled row never
        // shows the previous blueprint.
        itemListCareplansBinding.executePendingBindings()

        // The listener is replaced on every bind so it captures the blueprint now shown, not the
        // one the recycled row held before.
        itemListCareplansBinding.constraintLayoutCareplanName.setOnClickListener {
            val intent = Intent(context, CustomInterventionActivity::class.java)
            intent.putExtra(CaretakerConstants.CAREPLANBLUEPRINTID, careplanBlueprint.id)
            // Both casts require the model classes to be Serializable, or they throw when the row
            // is tapped.
            intent.putExtra(CaretakerConstants.CAREPLANBLUEPRINT, careplanBlueprint as Serializable)
            intent.putExtra(CaretakerConstants.ASSIGNMENT, assignment as Serializable)
            context.startActivity(intent)
        }
    }
}
