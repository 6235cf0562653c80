/*
 * Supplies the conversation loader's block: it fetches messages for the closure's sessionId with
 * the view model's token, and !! throws if that token is still null.
 */
package com.rentador.android.chat.revamp.viewmodels

import apiUtils.Either
import apiUtils.Failure

import client.chat.models.ChatMessage

import kotlinx.coroutines.experimental.CoroutineScope

internal class ChatViewModelGetConversationResultClosure1x1(
		private val conversationClosure: ChatViewModelGetConversationClosure
) : (CoroutineScope) -> Either<Failure, List<ChatMessage>> {

	override fun invoke(scope: CoroutineScope): Either<Failure, List<ChatMessage>> {
		val viewModel = conversationClosure.chatViewModel
		return viewModel.chatRepository.getConversation(conversationClosure.sessionId, viewModel.xToken!!)
	}
}
