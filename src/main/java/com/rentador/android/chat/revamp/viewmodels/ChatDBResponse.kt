/*
 * States of a chat-group database load: a list of groups, an error message, or an update in
 * progress.
 */
package com.rentador.android.chat.revamp.viewmodels

import com.rentador.android.chat.revamp.models.ChatGroupRoomModel

import java.util.ArrayList

sealed class ChatDBResponse {
    data class Success(var list: ArrayList<ChatGroupRoomModel>) : ChatDBResponse()
    data class Error(var message: String) : ChatDBResponse()
    object IsUpdating : ChatDBResponse()
}
