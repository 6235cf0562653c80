/*
 * Removes one member from the current chat session and hands the repository's Either straight back
 * to the caller, posting nothing to the view model.
 */
package com.rentador.android.chat.revamp.viewmodels

import apiUtils.Either
import apiUtils.Failure
import client.chat.models.ChatSession
import com.rentador.android.chat.revamp.models.ChatParticipantUIModel
import kotlinx.coroutines.experimental.CoroutineScope

internal class ChatConversationViewModelDeleteParticipantResultClosure1x1(
    private val viewModel: ChatConversationViewModel,
    private val member: ChatParticipantUIModel
) {

    // Removes the member from the current chat session.
    suspend operator fun invoke(scope: CoroutineScope): Either<Failure, ChatSession> {
        // Throws NullPointerException if chatSessionId or xToken is still null.
        return viewModel.chatRepository.deleteParticipant(member.id, viewModel.chatSessionId!!, viewModel.xToken!!)
    }

}
