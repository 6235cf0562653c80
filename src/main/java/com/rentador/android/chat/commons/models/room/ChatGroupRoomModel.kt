/*
 * Describes a chat group as a Room row whose participants are a list of ChatUserRoomModel values.
 */
package com.rentador.android.chat.commons.models.room

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import io.reactivex.annotations.NonNull

/**
 * Only id is non-null; unreadMessageCount is 0 when the argument is omitted, but stays null if
 * null is passed.
 */
@Entity(tableName = "chatGroups")
data class ChatGroupRoomModel(
        var tenantId: String?,
        var active: Boolean?,
        @PrimaryKey @NonNull var id: String,
        var ownerId: String?,
        var name: String?,
        var unreadMessageCount: Int? = 0,
        var chatUsers: List<ChatUserRoomModel>?
)
