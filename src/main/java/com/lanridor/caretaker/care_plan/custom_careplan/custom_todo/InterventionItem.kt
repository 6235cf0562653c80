/*
 * A row in the intervention list wrapping one blueprint, possibly null.
 */
package com.lanridor.caretaker.care_plan.custom_careplan.custom_todo

import client.careplan.models.InterventionBlueprint

class InterventionItem : InterventionBlueprintItem {
    var interventionBlueprint: InterventionBlueprint? = null
}
