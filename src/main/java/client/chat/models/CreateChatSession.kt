/*
 * Groups user, name, participant ids, timestamps and tenant; unlike ChatSession, it is not
 * Serializable.
 */
package client.chat.models

data class CreateChatSession(var userId: String, var name: String, var participantIds: List<String>, var createdOn: Long,
    var updatedOn: Long,
    var tenantId: String,)
