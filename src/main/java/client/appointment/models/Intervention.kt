/*
 * Gson-mapped record of an intervention, holding audit timestamps, tenant and ownership ids, a
 * patient and caretaker assignment, schedules and per-role notification flags. Every property is
 * nullable, so a JSON key that is absent simply leaves its property null instead of failing the
 * parse.
 */
package client.appointment.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A plain class rather than a data class, so equality is by identity. Serializable lets instances
 * travel through Java serialization, but any non-null schedule, schedules list and its elements
 * must be serializable too.
 */
class Intervention(
    @SerializedName("createdOn") val createdOn: Long?,
    @SerializedName("updatedOn") val updatedOn: Long?,
    @SerializedName("tenantId") val tenantId: String?,
    @SerializedName("applicationId") val applicationId: String?,
    @SerializedName("archived") val archived: Boolean?,
    @SerializedName("externalId") val externalId: String?,
    @SerializedName("active") val active: Boolean?,
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("parameters") val parameters: String?,
    @SerializedName("parentId") val parentId: String?,
    @SerializedName("ownerId") val ownerId: String?,
    @SerializedName("schedule") val schedule: OldScheduleModel?,
    @SerializedName("schedules") val schedules: List<Schedule?>?,
    @SerializedName("permissions") val permissions: String?,
    @SerializedName("caretakerId") val caretakerId: String?,
    @SerializedName("caretakerName") val caretakerName: String?,
    @SerializedName("patientId") val patientId: String?,
    @SerializedName("assignedOn") val assignedOn: Long?,
    @SerializedName("patientNotificationEnabled") val patientNotificationEnabled: Boolean?,
    @SerializedName("caretakerNotificationEnabled") val caretakerNotificationEnabled: Boolean?,
    @SerializedName("guaridanNotificationEnabled") val guaridanNotificationEnabled: Boolean?
) : Serializable
