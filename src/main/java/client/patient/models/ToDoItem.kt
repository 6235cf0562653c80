/*
 * Holds one to-do record as a plain, mutable value. Every property is nullable and defaults to
 * null, so an instance can be built with no arguments and filled in field by field, and nothing
 * here checks which fields are set.
 */
package client.patient.models

/**
 * As a data class, equals, hashCode, copy and toString cover every listed property, including both
 * coordinate pairs and all the Long timestamps.
 */
data class ToDoItem (
	var resolutionId: String? = null,
	var notes: String? = null,
	var patientLatitude: Double? = null,
	var patientId: String? = null,
	var latitude: Double? = null,
	var title: String? = null,
	var type: String? = null,
	var ownerId: String? = null,
	var createdOn: Long? = null,
	var archived: Boolean? = null,
	var scheduledOn: Long? = null,
	var receiverId: String? = null,
	var visitId: String? = null,
	var permissions: String? = null,
	var contextType: String? = null,
	var startTime: Long? = null,
	var id: String? = null,
	var state: String? = null,
	var patientLongitude: Double? = null,
	var longitude: Double? = null,
	var patientName: String? = null,
	var externalId: String? = null,
	var active: Boolean? = null,
	var contextId: String? = null,
	var postAction: String? = null,
	var updatedOn: Long? = null,
	var completed: Boolean? = null,
	var parentType: String? = null,
	var completedOn: Long? = null,
	var tenantId: String? = null,
	var endTime: Long? = null,
	var applicationId: String? = null,
	var parameters: String? = null,
	var interventionId: String? = null,
	var completedBy: String? = null,
	var assignerId: String? = null,
	var completedEntityId: String? = null
)
