/*
 * Runs the add-participant request for one member as a coroutine body and reports the outcome
 * through the view model's participantUpdateResponse, mapping the repository's Either to Error or
 * Success with no payload.
 */
package com.rentador.android.chat.revamp.viewmodels

import apiUtils.Either
import com.rentador.android.chat.revamp.models.ChatParticipantUIModel
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

internal class ChatConversationViewModelAddParticipantClosure(
    private val viewModel: ChatConversationViewModel,
    private val member: ChatParticipantUIModel
) : suspend CoroutineScope.() -> Unit {

    // Adds the member to the current chat session and posts the outcome.
    override suspend fun invoke(scope: CoroutineScope) {
        val result = async {
            // Both chatSessionId and xToken must be set before invoke, because the !! assertions
            // throw NullPointerException otherwise.
            viewModel.chatRepository.addParticipant(member.id, viewModel.chatSessionId!!, viewModel.xToken!!)
        }.await()
        viewModel.participantUpdateResponse.value = when (result) {
            is Either.Left -> ChatConversationViewModel.UpdateParticipantResponse.Error
            is Either.Right -> ChatConversationViewModel.UpdateParticipantResponse.Success
        }
    }

}
