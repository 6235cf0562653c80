/*
 * Holds one action item as a flat, mutable record that Java serialization can write and read, with
 * equals, hashCode, toString and copy generated from all its constructor properties.
 */
package client.todo.models

import java.io.Serializable

/**
 * Only status is non-nullable, so every construction must pass an Int for it while any other field
 * may be null. Since each property is a var inside equals and hashCode, changing one changes the
 * item's hash.
 */
data class ActionItem(
    var archived: Boolean?,
    var active: Boolean?,
    var id: String?,
    var title: String?,
    var type: String?,
    var parameters: String?,
    var parentType: String?,
    var startTime: Long?,
    var contextType: String?,
    var contextId: String?,
    var patientLongitude: Double?,
    var postAction: String?,
    var patientId: String?,
    var patientName: String?,
    var resolutionId: String?,
    var completedOn: Long?,
    var scheduledOn: Long?,
    var assignerId: String?,
    var completedBy: String?,
    var notes: String?,
    var interventionId: String?,
    var latitude: Double?,
    var longitude: Double?,
    var permissions: String?,
    var endTime: Long?,
    var patientLatitude: Double?,
    var ownerId: String?,
    var visitId: String?,
    var receiverId: String?,
    var state: String?,
    var completed: Boolean?,
    var createdOn: Long?,
    var updatedOn: Long?,
    var tenantId: String?,
    var applicationId: String?,
    var externalId: String?,
    var status: Int,
    var groupName: String?,
    var completedEntityId: String?
) : Serializable
