/*
 * Holds one action item record as Gson reads it from or writes it to JSON. Every field is an
 * immutable, nullable value, and the class has no behavior beyond what a data class generates.
 */
package client.todo.models

import com.google.gson.annotations.SerializedName

data class ActionItemContext(
    @SerializedName("createdOn")
    val createdOn: Long?,
    @SerializedName("updatedOn")
    val updatedOn: Long?,
    @SerializedName("tenantId")
    val tenantId: String?,
    @SerializedName("applicationId")
    val applicationId: String?,
    @SerializedName("archived")
    val archived: Boolean?,
    @SerializedName("externalId")
    val externalId: String?,
    @SerializedName("active")
    val active: Boolean?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("parameters")
    val parameters: String?,
    @SerializedName("parentType")
    val parentType: String?,
    @SerializedName("startTime")
    val startTime: Long?,
    @SerializedName("contextType")
    val contextType: String?,
    @SerializedName("contextId")
    val contextId: String?,
    @SerializedName("patientLongitude")
    val patientLongitude: Double?,
    @SerializedName("postAction")
    val postAction: String?,
    @SerializedName("patientId")
    val patientId: String?,
    @SerializedName("patientName")
    val patientName: String?,
    @SerializedName("resolutionId")
    val resolutionId: String?,
    @SerializedName("completedOn")
    val completedOn: Long?,
    @SerializedName("scheduledOn")
    val scheduledOn: Long?,
    @SerializedName("assignerId")
    val assignerId: String?,
    @SerializedName("completedBy")
    val completedBy: String?,
    @SerializedName("notes")
    val notes: String?,
    @SerializedName("interventionId")
    val interventionId: String?,
    @SerializedName("latitude")
    val latitude: Double?,
    @SerializedName("longitude")
    val longitude: Double?,
    @SerializedName("permissions")
    val permissions: String?,
    @SerializedName("endTime")
    val endTime: Long?,
    @SerializedName("patientLatitude")
    val patientLatitude: Double?,
    @SerializedName("ownerId")
    val ownerId: String?,
    @SerializedName("visitId")
    val visitId: String?,
    @SerializedName("receiverId")
    val receiverId: String?,
    @SerializedName("state")
    val state: String?,
    @SerializedName("completed")
    val completed: Boolean?
)
