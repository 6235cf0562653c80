/*
 * Converts chat data across three layers: API models from the chat client, Room models for local
 * storage, and UI models for display. Sessions go from ChatGroupAPIModel to ChatGroupRoomModel,
 * then to ChatGroupUIModel. Messages go from ChatMessage to ChatMessageRoomModel, then to
 * ChatMessageUIModel, and that last step needs the UI group to find each sender. getChatName and
 * getChatDesc build display text from a UI group and the current user's id. The object keeps no
 * state, and every call returns newly built lists.
 */
package com.rentador.android.chat.revamp.helpers

import android.content.Context
import android.util.Log

import client.chat.models.ChatGroupAPIModel
import client.chat.models.ChatMessage
import client.chat.models.ChatParticipationAPIModel
import client.chat.models.ChatType

import com.rentador.android.chat.R
import com.rentador.android.chat.commons.models.ui.ChatMessageUIModel
import com.rentador.android.chat.commons.models.ui.ChatUserUIModel
import com.rentador.android.chat.revamp.models.ChatGroupRoomModel
import com.rentador.android.chat.revamp.models.ChatGroupUIModel
import com.rentador.android.chat.revamp.models.ChatMessageRoomModel
import com.rentador.android.chat.revamp.models.ChatUserRoomModel

import java.util.Date
import java.util.UUID

object ChatListHelper {

    /**
     * Keeps only sessions with a non-null, non-empty participation list whose conversion gives a
     * group, in input order; e.g. three sessions, one with null participations and one whose
     * participants all lack names, give a one-element list.
     */
    fun convertChatSessionListToGroupUIModel(userId: String,
                                             chatSessions: List<ChatGroupAPIModel>)
            : ArrayList<ChatGroupRoomModel> {
        val chatGroups = ArrayList<ChatGroupRoomModel>()
        if (chatSessions.isNotEmpty()) {
            chatSessions.forEach { chatSession ->
                if (chatSession.chatParticipations != null &&
                    chatSession.chatParticipations!!.isNotEmpty()) {
                    convertChatSessionToChatGroupRoomModel(userId, chatSession)?.let {
                        chatGroups.add(it)
                    }
                }
            }
        }
        return chatGroups
    }

    /**
     * Returns null when no participant survives getChatParticipants. lastMessage starts empty and
     * chatType is the enum's toString. A null session id throws NullPointerException, which is not
     * caught by the list conversion above.
     */
    fun convertChatSessionToChatGroupRoomModel(
        userId: String, chatSession: ChatGroupAPIModel
    ): ChatGroupRoomModel?{
        val chatParticipants = getChatParticipants(chatSession.chatParticipations)
        return if (chatParticipants.isNotEmpty()) {
            ChatGroupRoomModel(
                id = chatSession.id!!,
                tenantId = chatSession.tenantId,
                active = chatSession.isActive,
                ownerId = chatSession.ownerId,
                name = chatSession.name,
                unreadMessageCount = chatSession.unreadMessageCount,
                chatType = chatSession.type.toString(),
                lastMessageOn = chatSession.recentMessageOn,
                lastMessage = "",
                chatUsers = chatParticipants
            )
        }else null
    }

    /**
     * Skips participations missing an id or a name and drops repeats using contains, which
     * compares with ChatUserRoomModel's equals; a null list gives an empty result.
     */
    private fun getChatParticipants(chatParticipants: List<ChatParticipationAPIModel>?): ArrayList<ChatUserRoomModel> {
        val participants = ArrayList<ChatUserRoomModel>()
        if (chatParticipants != null) {
            chatParticipants.forEach { chatParticipant ->
                if (chatParticipant.participantId != null && chatParticipant.participantName != null) {
                    val participant = ChatUserRoomModel(
                        participantId = chatParticipant.participantId,
                        participantName = chatParticipant.participantName
                    )
                    if (!participants.contains(participant)) participants.add(participant)
                }
            }
        }
        return participants
    }

    /**
     * True only when exactly one participant has an id other than userId; e.g. [me, A] gives true,
     * while [me, A, B] and [me] give false.
     */
    private fun isDirectChat(
        userId: String,
        chatParticipants: List<ChatUserRoomModel>
    ): Boolean {
        val participants = chatParticipants.filter {
            it.participantId != userId
        }
        return participants.isNotEmpty() && participants.size == 1
    }

    /**
     * One Room model per API message, in the same order.
     */
    fun convertChatConversationToChatMessagesRoomModel(messages: List<ChatMessage>):
            ArrayList<ChatMessageRoomModel>{
        val roomMessages = ArrayList<ChatMessageRoomModel>()
        messages.forEach{
           roomMessages.add(convertAPIModelToChatMessageRoomModel(it))
        }
        return roomMessages
    }

    // Falls back to the first participant when no participant matches the user id.
    private fun getChatUser(userId: String?, chatParticipants: List<ChatUserUIModel>): ChatUserUIModel {
        // A null userId or an empty participant list yields a placeholder user instead of a
        // lookup.
        if (userId != null && chatParticipants.isNotEmpty()) {
            chatParticipants.forEach { participant ->
                if (participant.id == userId) return participant
            }
            return chatParticipants.first()
        }
        return ChatUserUIModel("", "")
    }

    /**
     * Converts in order; each sender is looked up in chat.chatParticipants, so a group with a null
     * participant list makes the conversion throw.
     */
    fun convertChatMessageRoomToChatMessageUIModel(
        chat: ChatGroupUIModel, chatMessages: List<ChatMessageRoomModel>
    ): ArrayList<ChatMessageUIModel>{
        val messages = ArrayList<ChatMessageUIModel>()
        if (chatMessages.isNotEmpty()) {
            chatMessages.forEach {
                messages.add(convertRoomMsgToUIMsg(chat, it))
            }
        }
        return messages
    }

    private fun convertRoomMsgToUIMsg(chat: ChatGroupUIModel, chatMessage: ChatMessageRoomModel)
            : ChatMessageUIModel{
        // The UI id comes from the low 64 bits of a random UUID, so it changes on every conversion
        // and is unrelated to the stored message id.
        val message = ChatMessageUIModel(
            id = UUID.randomUUID().leastSignificantBits.toString(),
            text = chatMessage.content,
            customChatUser = getChatUser(chatMessage.fromUserId, chat.chatParticipants!!)

        )
        // Date reads sentOn as epoch milliseconds; a null sentOn throws.
        message.createdAt = Date(chatMessage.sentOn!!)
        // LOCATION, IMAGE and FILE wrap the content string in the matching attachment and need
        // non-null content; any other type keeps only the text.
        when(chatMessage.type){
            "LOCATION" -> message.setLocation(ChatMessageUIModel.Location(chatMessage.content!!))
            "IMAGE" -> message.setImage(ChatMessageUIModel.Image(chatMessage.content!!))
            "FILE" -> message.setFile(ChatMessageUIModel.File(chatMessage.content!!))
        }
        return message
    }

    /**
     * Field-for-field copy with no defaults or checks.
     */
    private fun convertAPIModelToChatMessageRoomModel(message: ChatMessage): ChatMessageRoomModel {
        return ChatMessageRoomModel(
            createdOn = message.createdOn,
            updatedOn = message.updatedOn,
            tenantId = message.tenantId,
            applicationId = message.applicationId,
            archived = message.archived,
            externalId = message.externalId,
            active = message.active,
            id = message.id,
            content = message.content,
            type = message.type,
            fromUserId = message.fromUserId,
            sessionId = message.sessionId,
            sentOn = message.sentOn,
        )
    }

    /**
     * Picks, in order, a non-empty explicit name, then the localized unnamed string for group
     * chats, then the first participant whose id differs from userId; e.g. an unnamed individual
     * chat [me, A] gives A's name, and one with no other participant makes first() throw
     * NoSuchElementException.
     */
    fun getChatName(context: Context, userId: String, chat: ChatGroupUIModel): String {
        return if (chat.name != null && chat.name != "") {
            chat.name!!
        }
        else if (chat.chatType == ChatType.GROUP.toString()){
            context.getString(R.string.unnamed)
        }
        else {
            chat.chatParticipants!!.filter {
                it.id != userId
            }.first().name!!
        }
    }

    /**
     * Null or empty participants give an empty string. An individual chat returns an empty string
     * as soon as another participant is reached.
     */
    fun getChatDesc(userId: String, chat: ChatGroupUIModel): String {
        var chatDesc = ""
        if (chat.chatParticipants != null && chat.chatParticipants!!.isNotEmpty()) {
            chat.chatParticipants!!.forEachIndexed { i, model ->
                if (model.id != userId) {
                    if (chat.chatType == ChatType.INDIVIDUAL.toString()) return ""
                    // Every entry of chatParticipants other than the current user is added to the
                    // description; e.g. participants [me, A, B] in a group give "A, B".
                    if (i < chat.chatParticipants!!.size) {
                        // The first name goes in without a leading separator; later ones are
                        // appended after a comma and space.
                        chatDesc = if (chatDesc != "") "$chatDesc, ${model.name}"
                        else "" + model.name
                    }
                }
            }
        }
        return chatDesc
    }

    /**
     * A group whose conversion fails is left out, and the rest of the list still converts.
     */
    fun chatGroupRoomListToChatGroupUIList(chatGroupsRoom: List<ChatGroupRoomModel>): List<ChatGroupUIModel> {
        val chatGroupsUI = ArrayList<ChatGroupUIModel>()
        chatGroupsRoom.forEach{
            convertGroupRoomToGroupUI(it)?.let { chatGroupUI ->
                chatGroupsUI.add(chatGroupUI)
            }
        }
        return chatGroupsUI
    }

    /**
     * Builds UI users from the Room users, skipping repeats, and a null user list gives an empty
     * participant list. Any exception is logged and turned into null, which the list conversion
     * skips.
     */
    fun convertGroupRoomToGroupUI(chatGroup: ChatGroupRoomModel): ChatGroupUIModel? {
        return try {
            val chatUsers = ArrayList<ChatUserUIModel>()
            chatGroup.chatUsers?.forEach {
                val chatUser = ChatUserUIModel(
                    id = it.participantId,
                    name = it.participantName
                )
                if (!chatUsers.contains(chatUser)) {
                    chatUsers.add(chatUser)
                }
            }
            Log.v("CHAT GROUP ", chatGroup.toString())
            ChatGroupUIModel(
                id = chatGroup.id,
                tenantId = chatGroup.tenantId,
                active = chatGroup.active,
                ownerId = chatGroup.ownerId,
                name = chatGroup.name,
                unreadMessagesCount = chatGroup.unreadMessageCount,
                chatType = chatGroup.chatType,
                chatParticipants = chatUsers,
            )
        }
        catch (e: Exception){
            Log.e("UNABLE TO ADD CHAT GROUP", "")
            e.printStackTrace()
            null
        }
    }
}
