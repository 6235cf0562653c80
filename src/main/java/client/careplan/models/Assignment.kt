package client.careplan.models

import client.medicines.models.UserMedicine
import java.io.Serializable

/**
 * Assigns a care plan blueprint to a patient: built empty on the blueprint list, filled in by the
 * intervention and form screens and posted with CareplanService.assignCareplanBluePrint.
 * Serializable because it travels between those screens as an Intent extra.
 */
class Assignment : Serializable {
    var careplanId: String? = null

    var careplanBlueprint: CareplanBlueprint? = null

    var patientId: String? = null

    var assignerId: String? = null

    var createdOn: Long? = null

    var beginTime: Long? = null

    var startTime: Long? = null

    var interventionBlueprintList: List<InterventionBlueprint>? = null

    var userMedicines: List<UserMedicine>? = null

    var assesmentForm: FormBlueprint? = null

    var goalForm: FormBlueprint? = null

    var evaluationForm: FormBlueprint? = null
}
