/*
 * Runs as a suspend function on a coroutine scope: it sends the view model's token and the new
 * group name to the chat repository, waits for the reply, then sets groupUpdateResponse. A Left
 * reply becomes Error; a Right reply is turned into a ChatGroupRoomModel that is wrapped in
 * Success.
 */
package com.rentador.android.chat.revamp.viewmodels

import apiUtils.Either

import client.chat.models.ChatGroupNameAPIModel

import com.rentador.android.chat.commons.models.ui.ChatUserUIModel
import com.rentador.android.chat.revamp.helpers.ChatConversationHelper
import com.rentador.android.chat.revamp.models.ChatGroupRoomModel

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

// Renames the chat group on the server and publishes the outcome to groupUpdateResponse.
internal class ChatConversationViewModelUpdateChatGroupClosure(
    private val viewModel: ChatConversationViewModel,
    private val chatGroup: ChatGroupNameAPIModel,
    private val chatParticipants: List<ChatUserUIModel>
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = async {
            // xToken!! throws if the view model has no token, and it does so before any request is
            // sent.
            viewModel.chatRepository.updateChatGroupName(viewModel.xToken!!, chatGroup)
        }.await()
        viewModel.groupUpdateResponse.value = when (result) {
            is Either.Left -> ChatConversationViewModel.UpdateGroupResponse.Error
            is Either.Right -> {
                with(result.b) {
                    // The room model is built from the group the server returns, with id!!
                    // requiring an id. The participants come from the list passed in, not from the
                    // response.
                    val chatGroupRoomModel = ChatGroupRoomModel(
                        id!!,
                        tenantId,
                        isActive,
                        ownerId,
                        name,
                        unreadMessageCount,
                        recentMessageOn,
                        "",
                        type.toString(),
                        ChatConversationHelper.convertPartipantUIModelsToRoomModels(
                            chatParticipants
                        )
                    )
                    ChatConversationViewModel.UpdateGroupResponse.Success(chatGroupRoomModel)
                }
            }
        }
    }
}
