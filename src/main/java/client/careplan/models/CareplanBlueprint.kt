/*
 * Holds a care plan template as a mutable Serializable bean with no behavior of its own. Its three
 * form properties embed whole FormBlueprint objects, kept beside separate plain id strings.
 */
package client.careplan.models

import java.io.Serializable

class CareplanBlueprint : Serializable {
    var id: String? = null

    var tenantId: String? = null

    var name: String? = null

    var description: String? = null

    var externalId: String? = null

    var trackable: Boolean = false

    var enabled: Boolean = false

    var active: Boolean = false

    /**
     * The times, the day count and the flags are non-null primitives that default to 0 or false,
     * so an unset value reads the same as a real zero.
     */
    var beginTime: Long = 0

    var endTime: Long = 0

    var numOfDays: Int = 0

    var type: String? = null

    var parentId: String? = null

    var assesmentFormId: String? = null

    var assessmentFormBlueprint: FormBlueprint? = null

    var diagnosisFormId: String? = null

    var goal: String? = null

    var goalFormBlueprint: FormBlueprint? = null

    var evaluation: String? = null

    var evaluationFormBlueprint: FormBlueprint? = null

    var tags: List<String>? = null

    var applicationId: String? = null

    var createdOn: Long = 0

    var updatedOn: Long = 0
}
