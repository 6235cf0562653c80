/*
 * Carries a chat group's display data to the UI as a Serializable object.
 */
package com.rentador.android.chat.revamp.models

import com.rentador.android.chat.commons.models.ui.ChatUserUIModel

import java.io.Serializable

/**
 * Unread count and last message time default to 0 when omitted, and name, chat type and
 * participants can be changed after construction.
 */
data class ChatGroupUIModel(
        val tenantId: String?,
        val active: Boolean?,
        val id: String,
        val ownerId: String?,
        var name: String?,
        var chatType: String?,
        var unreadMessagesCount: Int? = 0,
        var lastMessageOn: Long? = 0,
        var chatParticipants: ArrayList<ChatUserUIModel>?) : Serializable
