/*
 * Mutable record of one tracked time entry, holding swipe-in and swipe-out times, payment details,
 * its context, and a mutable list of the action item ids it covers.
 */
package client.todo.models

data class TimeTrace(
    var createdOn: Long,
    var updatedOn: Long,
    var tenantId: String,
    var applicationId: String?,
    var archived: Boolean,
    var externalId: String?,
    var active: Boolean,
    var id: String?,
    var userId: String,
    var patientId: String?,
    var paymentMode: String?,
    var paymentStatus: String?,
    var paymentDate: Long,
    var swipeIn: Long,
    var swipeOut: Long,
    var actionItemIds: MutableList<String>,
    var contextType: String?,
    var contextId: String?
)
