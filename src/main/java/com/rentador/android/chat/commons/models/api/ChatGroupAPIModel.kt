/*
 * Mutable, serializable record of a chat group, holding its participants, unread message count and
 * timestamps as Long values.
 */
package com.rentador.android.chat.commons.models.api

import java.io.Serializable

/**
 * Java serialization also walks the nested participation list, whose elements are Serializable as
 * well.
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
    var contextId: String?,
    var chatParticipations: List<ChatParticipationAPIModel>?,
    var unreadMessageCount: Int,
    var latestMessageOn: Long
) : Serializable
