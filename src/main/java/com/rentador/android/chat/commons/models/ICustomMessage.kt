/*
 * Contract for a chat message: its author, id, optional text and creation time.
 */
package com.rentador.android.chat.commons.models

import java.util.Date

interface ICustomMessage {
    val customChatUser: ICustomUser
    val id: String
    val text: String?
    val createdAt: Date
}
