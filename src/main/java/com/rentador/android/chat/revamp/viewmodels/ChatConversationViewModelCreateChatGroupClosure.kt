/*
 * Creates a chat group inside a coroutine and posts the outcome to groupUpdateResponse; on success
 * the returned ChatSession is converted into a room model using the view model's userId.
 */
package com.rentador.android.chat.revamp.viewmodels

import apiUtils.Either
import client.chat.models.CreateChatSession
import com.rentador.android.chat.revamp.helpers.ChatListHelper
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

internal class ChatConversationViewModelCreateChatGroupClosure(
    private val viewModel: ChatConversationViewModel,
    private val chatGroup: CreateChatSession
) : suspend CoroutineScope.() -> Unit {

    // Creates the chat group and posts the converted room model on success.
    override suspend fun invoke(scope: CoroutineScope) {
        val result = async {
            viewModel.chatRepository.createChatGroup(viewModel.xToken!!, chatGroup)
        }.await()
        viewModel.groupUpdateResponse.value = when (result) {
            is Either.Left -> ChatConversationViewModel.UpdateGroupResponse.Error
            is Either.Right -> {
                // result.b is the created session, and userId must already be set; because of the
                // !! on the next line, a null conversion throws instead of posting Error.
                val chatGroupRoomModel = ChatListHelper.convertChatSessionToChatGroupRoomModel(viewModel.userId!!, result.b)
                ChatConversationViewModel.UpdateGroupResponse.Success(chatGroupRoomModel!!)
            }
        }
    }

}
