/*
 * Holds a chat session's twelve fields in a mutable, Java-serializable data class; none are
 * nullable, so every constructor call needs all twelve.
 */
package client.chat.models

import java.io.Serializable

data class ChatSession(
    var createdOn: Long,
    var updatedOn: Long,
    var tenantId: String,
    var applicationId: String,
    var archived: Boolean,
    var externalId: String,
    var active: Boolean,
    var id: String,
    var ownerId: String,
    var name: String,
    var contextType: String,
    var contextId: String,
) : Serializable
