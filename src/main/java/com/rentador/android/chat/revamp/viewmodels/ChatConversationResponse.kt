/*
 * Represents a chat conversation request as loading, success, or an error with a message.
 */
package com.rentador.android.chat.revamp.viewmodels

sealed class ChatConversationResponse {
    object IsLoading : ChatConversationResponse()
    object Success : ChatConversationResponse()
    /**
     * The only state carrying data; its message stays mutable after creation.
     */
    data class Error(var message: String) : ChatConversationResponse()
}
