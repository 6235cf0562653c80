package com.rentador.android.chat.commons.models

/**
 * A chat group as the chat screens show it: its id and owner, a name and photo, its participants,
 * its last message and how many messages are unread.
 */
interface ICustomDialog<MESSAGE : ICustomMessage> {
    val id: String
    val ownerId: String?
    fun getDialogPhoto(): String?
    fun getDialogName(): String?
    fun getChatParticipantsUIModels(): MutableList<ICustomUser>?
    fun getLastMessage(): MESSAGE?
    fun setLastMessage(message: MESSAGE)
    fun getUnreadCount(): Int
}
