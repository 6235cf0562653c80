/*
 * Room reads and inserts for Table_chatMessages. Inserts use IGNORE, so when a message's primary
 * key is already stored, the stored row is kept and the new copy is dropped.
 */
package com.rentador.android.chat.revamp.data

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy.IGNORE
import android.arch.persistence.room.Query

import com.rentador.android.chat.revamp.models.ChatMessageRoomModel

@Dao
interface ChatMessageDao {

    /**
     * Returns the newest messages first, because sentOn is sorted in descending order.
     */
    @Query("SELECT * FROM Table_chatMessages WHERE sessionId = :id ORDER BY sentOn DESC")
    fun getChatMessagesByChatGroupId(id: String): LiveData<List<ChatMessageRoomModel>>

    @Query("SELECT * FROM Table_chatMessages WHERE id = :id LIMIT 1")
    fun loadChatMessage(id: String): LiveData<ChatMessageRoomModel>

    @Insert(onConflict = IGNORE)
    fun insert(item: ChatMessageRoomModel)

    @Insert(onConflict = IGNORE)
    fun insert(list: List<ChatMessageRoomModel>)

}
