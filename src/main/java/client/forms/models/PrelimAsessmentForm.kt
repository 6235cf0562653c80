/*
 * Holds one preliminary assessment record sent to and read from the prelim-assesment endpoints,
 * with its blueprint nested inside; Java serialization of it also needs FormBlueprint to be
 * Serializable.
 */
package client.forms.models

import client.careplan.models.FormBlueprint
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PrelimAsessmentForm(
    var createdOn : Long,
    var updatedOn : Long,
    var tenantId : String?,
    var applicationId : String?,
    var archived : Boolean,
    var externalId : String?,
    var active : Boolean,
    var id : String?,
    var patientId : String?,
    var carriedBy : String?,
    var assesmentDate : Long,
    @SerializedName("assesmentForm")
    var formBlueprint: FormBlueprint?
) : Serializable
