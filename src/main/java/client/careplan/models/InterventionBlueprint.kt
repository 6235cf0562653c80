package client.careplan.models

import client.appointment.models.OldScheduleModel
import client.appointment.models.Schedule
import java.io.Serializable

/**
 * One intervention of a care plan blueprint (a todo, vital, activity, diet or medicine item, or a
 * GROUP that others point to through parentId). The care plan screens create and edit it in
 * place, so every field is a var; parameters and permissions are JSON and digit strings. Timing
 * travels in schedules, and the single schedule is cleared before assigning. Serializable because
 * it is passed in Bundles and inside an Assignment.
 */
class InterventionBlueprint : Serializable {
    var id: String? = null

    var name: String? = null

    var type: String? = null

    var parentId: String? = null

    var parameters: String? = null

    var permissions: String? = null

    var reviewResponseEnabled: Boolean = false

    var schedule: OldScheduleModel? = null

    var schedules: List<Schedule>? = null
}
