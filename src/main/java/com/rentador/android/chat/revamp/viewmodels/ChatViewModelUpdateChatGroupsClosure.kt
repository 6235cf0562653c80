/*
 * Runs a coroutine body that fetches the user's chat sessions and publishes the outcome on
 * chatListResponse; on success the sessions become group models saved via saveChatList, which runs
 * before Success is published.
 */
package com.rentador.android.chat.revamp.viewmodels

import apiUtils.Either
import com.rentador.android.chat.revamp.helpers.ChatListHelper
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

// Fetches the user's chat sessions and saves them as chat groups.
internal class ChatViewModelUpdateChatGroupsClosure(
    private val chatViewModel: ChatViewModel
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = async {
            // Both userId and xToken must be set beforehand, or the !! operator throws.
            chatViewModel.chatRepository.getChatSessions(chatViewModel.userId!!, chatViewModel.xToken!!)
        }.await()
        chatViewModel.chatListResponse.value = when (result) {
            is Either.Left -> {
                // The Left payload is dropped in favour of the view model's fixed message.
                ChatListResponse.Error(chatViewModel.somethingWentWrong)
            }
            is Either.Right -> {
                val chatGroupsList =
                    ChatListHelper.convertChatSessionListToGroupUIModel(chatViewModel.userId!!, result.b)
                chatViewModel.saveChatList(chatGroupsList)
                ChatListResponse.Success
            }
        }
    }
}
