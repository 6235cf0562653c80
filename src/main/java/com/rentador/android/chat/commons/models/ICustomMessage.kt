package com.rentador.android.chat.commons.models

import java.util.Date

/**
 * A chat message exposing its sender, id, optional text and creation time.
 */
interface ICustomMessage {
    val customChatUser: ICustomUser
    fun getId(): String
    fun getText(): String?
    fun getCreatedAt(): Date
}
