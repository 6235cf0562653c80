/*
 * Callbacks for changes to a care plan's intervention blueprints: adding one, editing one at a
 * list position, deleting one, and applying one Schedule to every intervention.
 */
package com.lanridor.caretaker.care_plan.custom_careplan.custom_todo

import client.appointment.models.Schedule
import client.careplan.models.InterventionBlueprint

interface InterventionBlueprintListener {
    abstract fun onInterventionBlueprintAdded(interventionBlueprint: InterventionBlueprint)
    abstract fun onInterventionBlueprintEdited(interventionBlueprint: InterventionBlueprint, position: Int)
    abstract fun onInterventionDeleted(interventionBlueprint: InterventionBlueprint)
    abstract fun onSetTimeForAllIntervention(schedules: Schedule)
}
