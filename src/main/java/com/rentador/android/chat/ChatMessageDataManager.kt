/*
 * Supplies the messages of a chat group from a local DAO and starts an asynchronous network fetch
 * whose results the callback inserts into that DAO. getMessages starts the fetch and then returns
 * the DAO's LiveData, so callers observe whatever rows the DAO holds as inserts happen. Sending
 * only writes the message to the DAO.
 */
package com.rentador.android.chat

import android.arch.lifecycle.LiveData

import com.rentador.android.chat.commons.fixtures.convertAPIModelToChatMessageRoomModel
import com.rentador.android.chat.commons.fixtures.convertToRoom
import client.chat.models.ChatMessage
import com.rentador.android.chat.commons.models.room.ChatMessageRoomModel
import com.rentador.android.chat.commons.models.ui.ChatGroupUIModel
import com.rentador.android.chat.commons.models.ui.ChatMessageUIModel
import com.rentador.android.chat.dao.ChatMessageDao
import com.rentador.android.chat.retrofit.ServiceGenerator
import com.rentador.android.chat.services.ChatService

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * xToken is passed with every fetch request.
 */
class ChatMessageDataManager(private val dao: ChatMessageDao, private val xToken: String) {

    fun getMessages(chatDialog: ChatGroupUIModel): LiveData<MutableList<ChatMessageRoomModel>?> {
        getMessagesForSession(chatDialog)
        return dao.getChatMessagesByChatGroupId(chatDialog.id)
    }

    fun getMessagesForSession(chatDialog: ChatGroupUIModel): List<ChatMessageUIModel> {
        val messages = ArrayList<ChatMessageUIModel>()
        try {
            val service = ServiceGenerator.instance.createService(ChatService::class.java)
            // enqueue returns at once and onResponse runs later, so its results never reach the
            // local list returned below.
            service.getMessagesForSession(xToken, chatDialog.id).enqueue(object : Callback<List<ChatMessage>> {
                override fun onResponse(call: Call<List<ChatMessage>>?, response: Response<List<ChatMessage>>?) {
                    // Only a successful response with a non-null body is stored. Other responses
                    // leave the DAO unchanged.
                    if(response != null && response.isSuccessful && response.body() != null) {
                        dao.insert(response.body()!!.convertToRoom().toMutableList())
                    }
                }

                override fun onFailure(call: Call<List<ChatMessage>>, t: Throwable) {

                }
            })
        } catch (e : Exception) {
            // Errors while creating the service or enqueuing are only printed, and the empty list
            // is still returned.
            e.printStackTrace()
        }
        // Fetched messages are stored in the dao asynchronously; the returned list stays empty
        return messages
    }

    /**
     * Stores the message locally only; no request is made here.
     */
    fun sendMessage(chatMessage: ChatMessage) {
        dao.insert(convertAPIModelToChatMessageRoomModel(chatMessage));
    }
}
