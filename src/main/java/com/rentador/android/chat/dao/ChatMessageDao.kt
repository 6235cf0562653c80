/*
 * Room access to stored chat messages: inserts that keep existing rows, and observable reads of
 * one message or of a session's messages.
 */
package com.rentador.android.chat.dao

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.rentador.android.chat.commons.models.room.ChatMessageRoomModel

@Dao
interface ChatMessageDao {

    /**
     * With IGNORE, a message whose key already exists is left unchanged rather than updated.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(item: ChatMessageRoomModel)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(list: MutableList<ChatMessageRoomModel>)

    @Query("SELECT * FROM chatMessages WHERE id = :id LIMIT 1")
    fun getChatMessage(id: String): LiveData<ChatMessageRoomModel?>


    /**
     * Newest first; the LiveData re-emits whenever the chatMessages table changes.
     */
    @Query("SELECT * FROM chatMessages WHERE sessionId = :id ORDER BY createdOn DESC")
    fun getChatMessagesByChatGroupId(id: String): LiveData<MutableList<ChatMessageRoomModel>?>

}
