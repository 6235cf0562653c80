/*
 * Adapts a chat group to the ICustomDialog contract for display, exposing its name, participant
 * list and unread count. Photo and last message are not stored: both getters return null and
 * setLastMessage discards its argument.
 */
package com.rentador.android.chat.commons.models.ui

import com.rentador.android.chat.commons.models.ICustomDialog
import com.rentador.android.chat.commons.models.ICustomUser

import java.io.Serializable

class ChatGroupUIModel(
        private val tenantId: String?,
        private val active: Boolean?,
        override val id: String,
        override val ownerId: String?,
        private var name: String?,
        var unreadMessagesCount: Int,
        private var chatParticipants:MutableList<ChatUserUIModel>?
) : ICustomDialog<ChatMessageUIModel>, Serializable {
    override fun getDialogPhoto(): String? {
        return null
    }

    override fun getDialogName(): String? {
        return name
    }

    /**
     * Unchecked cast of the same list instance, so changes made through the returned list also
     * change this group's participants.
     */
    override fun getChatParticipantsUIModels(): MutableList<ICustomUser>? {
        return chatParticipants as MutableList<ICustomUser>?
    }

    override fun getLastMessage(): ChatMessageUIModel? {
        return null
    }

    override fun setLastMessage(message: ChatMessageUIModel) {}

    override fun getUnreadCount(): Int {
        return unreadMessagesCount
    }

    fun setName(name: String) {
        this.name = name
    }
}
