/*
 * Carries one chat group's data, nesting its participations list and its ChatType.
 */
package client.chat.models

import java.io.Serializable

/**
 * Serializing also writes the nested participations and type, so those objects must be
 * serializable too.
 */
data class ChatGroupAPIModel(
    var createdOn: Long,
    var updatedOn: Long,
    var tenantId: String?,
    var applicationId: String?,
    var isArchived: Boolean,
    var externalId: String?,
    var isActive: Boolean,
    var id: String?,
    var ownerId: String?,
    var name: String?,
    var contextType: String?,
    var type: ChatType?,
    var contextId: String?,
    var recentMessageOn: Long?,
    var unreadMessageCount: Int?,
    var chatParticipations: List<ChatParticipationAPIModel>?,
) : Serializable
