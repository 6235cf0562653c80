/*
 * Describes one chat message as a Room row in table chatMessages, keyed by its non-null id.
 */
package com.rentador.android.chat.commons.models.room

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import android.support.annotation.NonNull

@Entity (tableName = "chatMessages")
/**
 * Besides id, only createdOn is required; every other field, sentOn and updatedOn included, may be
 * null.
 */
data class ChatMessageRoomModel (
    var createdOn: Long,
    var updatedOn: Long?,
    var tenantId: String?,
    var applicationId: String?,
    var archived: Boolean?,
    var externalId: String?,
    var active: Boolean?,
    @PrimaryKey @NonNull var id: String,
    var content: String?,
    var type: String?,
    var fromUserId: String?,
    var sessionId: String?,
    var sentOn: Long?
)
