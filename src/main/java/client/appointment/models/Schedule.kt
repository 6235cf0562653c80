/*
 * Holds a schedule record that Gson maps field by field to JSON keys spelled exactly as the
 * properties, including the occurance keys.
 */
package client.appointment.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every property is a nullable var with no default, so each must be passed to the constructor,
 * even as null, and may be reassigned later. Serializable allows Java serialization, and a
 * non-null repeat must itself be serializable for that to succeed.
 */
data class Schedule(

	@SerializedName("createdOn")
	var createdOn: Long?,

	@SerializedName("updatedOn")
	var updatedOn: Long?,

	@SerializedName("tenantId")
	var tenantId: String?,

	@SerializedName("applicationId")
	var applicationId: String?,

	@SerializedName("archived")
	var archived: Boolean?,

	@SerializedName("externalId")
	var externalId: String?,

	@SerializedName("active")
	var active: Boolean?,

	@SerializedName("id")
	var id: String?,

	@SerializedName("name")
	var name: String?,

	@SerializedName("scheduleFor")
	var scheduleFor: String?,

	@SerializedName("startDate")
	var startDate: Long?,

	@SerializedName("endDate")
	var endDate: Long?,

	@SerializedName("allDayEvent")
	var allDayEvent: Boolean?,

	@SerializedName("repeatedEvent")
	var repeatedEvent: Boolean?,

	@SerializedName("repeat")
	var repeat: Repeat?,

	@SerializedName("occuranceStartTime")
	var occuranceStartTime: String?,

	@SerializedName("occuranceEndTime")
	var occuranceEndTime: String?,

	@SerializedName("assignerId")
	var assignerId: String?,

	@SerializedName("attendeesList")
	var attendeesList: List<String>?
) : Serializable
