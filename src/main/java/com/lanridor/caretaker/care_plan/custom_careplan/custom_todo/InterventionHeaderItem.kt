/*
 * A header row in the intervention list; type holds its label.
 */
package com.lanridor.caretaker.care_plan.custom_careplan.custom_todo

class InterventionHeaderItem : InterventionBlueprintItem{
    var type: String? = null
}
