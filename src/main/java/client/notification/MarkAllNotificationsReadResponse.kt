/*
 * Carries the mark-all-read reply: acknowledgement text plus matched and modified counts.
 */
package client.notification

data class MarkAllNotificationsReadResponse(
    var acknowledged: String?,
    var matchedCount: Int,
    var modifiedCount: Int
)
