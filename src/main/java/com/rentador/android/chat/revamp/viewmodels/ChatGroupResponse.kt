/*
 * States of a single chat-group request: loading, the resulting group, or an error message.
 */
package com.rentador.android.chat.revamp.viewmodels

import com.rentador.android.chat.revamp.models.ChatGroupRoomModel

sealed class ChatGroupResponse {
    object IsLoading : ChatGroupResponse()
    data class Success(var chatGrp: ChatGroupRoomModel): ChatGroupResponse()
    data class Error(var message: String): ChatGroupResponse()
}
