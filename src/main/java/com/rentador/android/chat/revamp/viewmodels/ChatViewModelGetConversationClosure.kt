/*
 * Runs a coroutine body that awaits a conversation fetch for one session and publishes the outcome
 * on chatConversationResponse; on success the conversation is converted to message rows and
 * written through the message DAO before Success is set.
 */
package com.rentador.android.chat.revamp.viewmodels

import apiUtils.Either
import com.rentador.android.chat.revamp.helpers.ChatListHelper
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

// Loads a session's conversation and stores its messages locally.
internal class ChatViewModelGetConversationClosure(
    internal val chatViewModel: ChatViewModel,
    internal val sessionId: String
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The fetch block receives this closure, so it can read sessionId and chatViewModel from
        // it.
        val result = async(block = ChatViewModelGetConversationResultClosure1x1(this)).await()

        chatViewModel.chatConversationResponse.value = when (result) {
            is Either.Left -> ChatConversationResponse.Error(result.a.toString())
            is Either.Right -> {

                val messages =
                    ChatListHelper.convertChatConversationToChatMessagesRoomModel(result.b)

                // An empty conversation skips the insert but still reports Success.
                if (messages.isNotEmpty()) {
                    chatViewModel.chatDataBase.ChatMessageDao().insert(messages)
                }

                ChatConversationResponse.Success
            }
        }
    }
}
