/*
 * Backs the chat screens with three LiveData streams: group list, single group and conversation.
 * Each loader sets IsLoading first, then continues in a UI coroutine. The token and user id stored
 * by initialize are read with !!, so initialize must run before any load. Group rows are stored
 * through ChatGroupDao.
 */
package com.rentador.android.chat.revamp.viewmodels

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData

import apiUtils.Either

import client.chat.models.ChatParticipationAPIModel

import com.rentador.android.chat.R
import com.rentador.android.chat.revamp.data.ChatDataBase
import com.rentador.android.chat.revamp.helpers.ChatListHelper
import com.rentador.android.chat.revamp.models.ChatGroupRoomModel
import com.rentador.android.chat.revamp.repositories.ChatRepository

import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

class ChatViewModel(application: Application) : AndroidViewModel(application) {

	/**
	 * Set by the first initialize call, so later calls leave the stored ids and token unchanged.
	 */
	var isInitialized: Boolean = false

	var userId: String? = null

	var xToken: String? = null

	var patientId: String? = null

	internal val somethingWentWrong = application.getString(R.string.something_went_wrong)

	var chatDataBase: ChatDataBase
	var chatListResponse: MutableLiveData<ChatListResponse> = MutableLiveData()
	var chatGroupResponse: MutableLiveData<ChatGroupResponse> = MutableLiveData()
	var chatConversationResponse = MutableLiveData<ChatConversationResponse>()
	internal val chatRepository = ChatRepository()

	init {
		// Construction throws if getInstance returns null.
		chatDataBase = ChatDataBase.getInstance(application)!!
	}

	fun initialize(id: String, patientId: String, token: String) {
		if (!isInitialized) {
			this.userId = id
			this.patientId = patientId
			this.xToken = token
			isInitialized = true
		}
	}

	fun updateChatGroups() {
		chatListResponse.value = ChatListResponse.IsLoading
		launch(UI, block = ChatViewModelUpdateChatGroupsClosure(this))
	}

	private fun isParticipant(userId: String?, chatParticipations: List<ChatParticipationAPIModel>?): Boolean {
		// Returns false when either argument is null, otherwise true if any participation's
		// participantId equals userId.
		return if (userId == null || chatParticipations == null) false else chatParticipations.any { it.participantId == userId }
	}

	fun getChatGroup(chatSessionId: String) {
		chatGroupResponse.value = ChatGroupResponse.IsLoading
		launch(UI) {
			// The repository call runs inside async, off the UI context, and await resumes on UI
			// before the LiveData is set.
			val request = async {
				chatRepository.getChatSession(xToken!!, chatSessionId)
			}
			val result = request.await()
			// Right becomes Success with the converted group, and a null conversion throws through
			// !!. Left becomes Error with the localized message.
			chatGroupResponse.value = when (result) {
				is Either.Right -> ChatGroupResponse.Success(
						ChatListHelper.convertChatSessionToChatGroupRoomModel(userId!!, result.b)!!)
				is Either.Left -> ChatGroupResponse.Error(somethingWentWrong)
			}
		}
	}

	internal fun saveChatList(chatGroupsList: ArrayList<ChatGroupRoomModel>) {
		// An empty list leaves the stored groups untouched. Otherwise deleteAll followed by insert
		// replaces them all.
		if (chatGroupsList.isNotEmpty()) {
			chatDataBase.ChatGroupDao().deleteAll()
			chatDataBase.ChatGroupDao().insert(chatGroupsList)
		}
	}

	fun getConversation(sessionId: String) {
		chatConversationResponse.value = ChatConversationResponse.IsLoading
		launch(UI, block = ChatViewModelGetConversationClosure(this, sessionId))
	}

	fun updateChatGroup(chat: ChatGroupRoomModel){
		// Runs on launch's default context rather than UI.
		launch {
			insertOrUpdate(chat)
		}
	}

	fun insertOrUpdate(chatGroup: ChatGroupRoomModel){
		// Looks the group up by id and inserts it when absent, or updates it when present.
		val chat = chatDataBase.ChatGroupDao().getChatGroupItem(chatGroup.id)
		if (chat == null) {
			chatDataBase.ChatGroupDao().insert(chatGroup)
		} else {
			chatDataBase.ChatGroupDao().updateChat(chatGroup)
		}
	}
}
