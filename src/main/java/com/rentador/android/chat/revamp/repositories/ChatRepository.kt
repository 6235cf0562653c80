package com.rentador.android.chat.revamp.repositories

import apiUtils.Either
import apiUtils.Failure
import client.chat.ChatService
import client.chat.models.ChatGroupAPIModel
import client.chat.models.ChatGroupNameAPIModel
import client.chat.models.ChatMessage
import client.chat.models.ChatSession
import client.chat.models.CreateChatSession
import client.users.UsersApi
import client.users.models.CareTakerUserResponse
import client.users.models.Guardian
import client.users.models.User
import unnamed.processRequest

/**
 * The chat screens' calls to the backend. Each blocks the calling thread on execute(), so it must
 * not run on the main thread.
 */
class ChatRepository {

    fun getChatSessions(userId: String, xToken: String): Either<Failure, List<ChatGroupAPIModel>> =
            processRequest(ChatService.api.getChatSessions(xToken, userId))

    fun getChatSession(xToken: String, chatSessionId: String): Either<Failure, ChatGroupAPIModel> =
            processRequest(ChatService.api.getSession(xToken, chatSessionId))

    fun getConversation(sessionId: String, xToken: String): Either<Failure, List<ChatMessage>> =
            processRequest(ChatService.api.getMessagesForSession(xToken, sessionId))

    /** The caretakers of a patient. */
    fun getCareTakers(id: String, xToken: String): Either<Failure, List<CareTakerUserResponse>> =
            processRequest(ChatService.api.getCaretakers(xToken, id))

    /** All the guardians of a patient, read page by page until a page comes back short. */
    fun getGuardians(id: String, xToken: String): Either<Failure, List<Guardian>> {
        val guardians = ArrayList<Guardian>()
        while (true) {
            val page = processRequest(ChatService.api.getGuardiansForPatient(xToken, id, PAGE_SIZE, guardians.size))
            when (page) {
                is Either.Left -> return page
                is Either.Right -> {
                    guardians.addAll(page.b)
                    if (page.b.size < PAGE_SIZE) return Either.Right(guardians)
                }
            }
        }
    }

    fun getUserDetails(id: String, xToken: String): Either<Failure, User> =
            processRequest(UsersApi.api.getUserDetails(id, xToken))

    fun addParticipant(participantId: String, chatSessionId: String, xToken: String): Either<Failure, ChatSession> =
            processRequest(ChatService.api.addParticipant(xToken, chatSessionId, participantId))

    /** Takes a participant out of a chat; the participation is named by its participant's id. */
    fun deleteParticipant(participantId: String, chatSessionId: String, xToken: String): Either<Failure, ChatSession> =
            processRequest(ChatService.api.deleteParticipant(xToken, chatSessionId, participantId))

    fun createChatGroup(xToken: String, chatGroup: CreateChatSession): Either<Failure, ChatGroupAPIModel> =
            processRequest(ChatService.api.createSession(xToken, chatGroup))

    fun updateChatGroupName(xToken: String, chatGroup: ChatGroupNameAPIModel): Either<Failure, ChatGroupAPIModel> =
            processRequest(ChatService.api.updateGroupName(xToken, chatGroup))

    private companion object {
        const val PAGE_SIZE = 20
    }
}
