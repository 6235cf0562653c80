package com.rentador.android.chat.revamp.models

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import android.support.annotation.NonNull

/**
 * A message as the chat database keeps it, in "Table_chatMessages" keyed by its id.
 */
@Entity(tableName = "Table_chatMessages")
data class ChatMessageRoomModel(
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
