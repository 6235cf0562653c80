/*
 * Holds one appointment decoded by Gson from JSON. Each property is bound to its JSON key through
 * @SerializedName and is nullable, so a key missing from the payload leaves that property null
 * instead of failing the parse.
 */
package client.appointment.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Appointment(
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
    @SerializedName("description")
    val description: String?,
    @SerializedName("attenderName")
    val attenderName: String?,
    @SerializedName("attendeeName")
    val attendeeName: String?,
    @SerializedName("offerings")
    val offerings: List<Offering>?,
    @SerializedName("schedule")
    val schedule: Schedule?,
    @SerializedName("overallStatus")
    val overallStatus: String?,
    @SerializedName("createdBy")
    val createdBy: String?,
    @SerializedName("attenderId")
    val attenderId: String?,
    @SerializedName("attendeeId")
    val attendeeId: String?,
    @SerializedName("requestedBy")
    val requestedBy: String?,
    @SerializedName("lastUpdatedBy")
    val lastUpdatedBy: String?,
    @SerializedName("completionFormUrl")
    val completionFormUrl: String?,
    @SerializedName("completedBy")
    val completedBy: String?,
    @SerializedName("completedOn")
    val completedOn: Long?,
    @SerializedName("chatSessionId")
    val chatSessionId: String?,
    @SerializedName("service")
    val service: String?,
    @SerializedName("serviceCategory")
    val serviceCategory: String?,
    @SerializedName("serviceIds")
    val serviceIds: List<String>?
) : Serializable
