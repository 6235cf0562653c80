/*
 * Holds one care plan as a Gson-mapped record, where each property reads and writes the JSON key
 * named in its SerializedName annotation, so renaming a property leaves the wire format unchanged.
 * Every property is nullable with a null default, so a key absent from the JSON leaves that
 * property null, and callers must null-check each field before use.
 */
package client.patient.models

import client.careplan.models.FormBlueprint
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Equality, hashCode and copy cover every constructor property, including the three nested
 * FormBlueprint forms and the tags list. Java serialization of a Careplan also serializes those
 * nested forms, so it fails at runtime if FormBlueprint is not Serializable.
 */
data class Careplan(@SerializedName("patientId") val patientId: String? = null,
                    @SerializedName("description") val description: String? = null,
                    @SerializedName("levelOfAssistance") val levelOfAssistance: String? = null,
                    @SerializedName("createdOn") val createdOn: Long? = null,
                    @SerializedName("enabled") val enabled: Boolean? = null,
                    @SerializedName("archived") val archived: Boolean? = null,
                    @SerializedName("numOfDays") val numOfDays: Int? = null,
                    @SerializedName("id") val id: String? = null,
                    @SerializedName("beginTime") val beginTime: Long? = null,
                    @SerializedName("trackable") val trackable: Boolean? = null,
                    @SerializedName("goal") val goal: String? = null,
                    @SerializedName("externalId") val externalId: String? = null,
                    @SerializedName("active") val active: Boolean? = null,
                    @SerializedName("assignedOn") val assignedOn: Long? = null,
                    @SerializedName("updatedOn") val updatedOn: Long? = null,
                    @SerializedName("parentId") val parentId: String? = null,
                    @SerializedName("tags") val tags: List<String>? = null,
                    @SerializedName("tenantId") val tenantId: String? = null,
                    @SerializedName("name") val name: String? = null,
                    @SerializedName("endTime") val endTime: Long? = null,
                    @SerializedName("applicationId") val applicationId: String? = null,
                    @SerializedName("assignerId") val assignerId: String? = null,
                    @SerializedName("type") val type: String? = null,
                    @SerializedName("assessmentForm") val assessmentForm: FormBlueprint? = null,
                    @SerializedName("goalForm") val goalForm: FormBlueprint? = null,
                    @SerializedName("evaluationForm") val evaluationForm: FormBlueprint? = null) : Serializable
