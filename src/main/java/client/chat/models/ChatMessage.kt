/*
 * Holds one chat message: its text, type, sender and session, plus send time.
 */
package client.chat.models

import java.io.Serializable

/**
 * Equality and hashing cover all thirteen fields, including both timestamps.
 */
data class ChatMessage (
    var createdOn: Long,
    var updatedOn: Long,
    var tenantId: String?,
    var applicationId: String?,
    var archived: Boolean,
    var externalId: String?,
    var active: Boolean,
    var id: String,
    var content: String,
    var type: String,
    var fromUserId: String?,
    var sessionId: String?,
    var sentOn: Long

) : Serializable
