/*
 * Holds one chat group as a Room table row keyed by a non-null id, with its owner, name, unread
 * count, last message and members.
 */
package com.rentador.android.chat.revamp.models

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import android.support.annotation.NonNull

import client.chat.models.ChatType

/**
 * When the constructor omits them, unread count and last message time default to 0, and chatType
 * defaults to the string form of GROUP.
 */
@Entity(tableName = "Table_chatGroups")
data class ChatGroupRoomModel(

        @PrimaryKey
        @NonNull
        var id: String,
        var tenantId: String?,
        var active: Boolean?,
        var ownerId: String?,
        var name: String?,
        var unreadMessageCount: Int? = 0,
        var lastMessageOn: Long? = 0,
        var lastMessage: String?,
        var chatType: String? = ChatType.GROUP.toString(),
        var chatUsers: List<ChatUserRoomModel>?)
