/*
 * States of a chat list load: loading, a data-less success, or an error.
 */
package com.rentador.android.chat.revamp.viewmodels

sealed class ChatListResponse {
    object IsLoading : ChatListResponse()
    object Success: ChatListResponse()
    data class Error(var message: String): ChatListResponse()
}
