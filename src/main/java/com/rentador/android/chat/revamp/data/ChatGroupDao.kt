/*
 * Room queries over Table_chatGroups. LiveData variants serve observed lists and plain calls serve
 * one-off reads. Inserts use REPLACE, so a group whose primary key already exists is overwritten.
 */
package com.rentador.android.chat.revamp.data

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy.REPLACE
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

import com.rentador.android.chat.revamp.models.ChatGroupRoomModel

@Dao
interface ChatGroupDao {

    @Query("SELECT * FROM Table_chatGroups")
    fun loadChatGroups(): LiveData<List<ChatGroupRoomModel>>

    @Query("SELECT * FROM Table_chatGroups WHERE id = :id LIMIT 1")
    fun getChatGroupItem(id: String): ChatGroupRoomModel?

    @Query("SELECT * FROM Table_chatGroups")
    fun getChatGroups(): List<ChatGroupRoomModel>

    /**
     * REPLACE deletes the stored row with the same primary key and writes this one in its place.
     */
    @Insert(onConflict = REPLACE)
    fun insert(item: ChatGroupRoomModel)

    @Insert(onConflict = REPLACE)
    fun insert(list: List<ChatGroupRoomModel>)

    @Update(onConflict = REPLACE)
    fun updateChat(chat: ChatGroupRoomModel)

    @Query("DELETE FROM Table_chatGroups")
    fun deleteAll()

    /**
     * chatUsers holds the Converter's JSON text, so callers must wrap id in % wildcards to find it
     * inside that text; without wildcards LIKE matches only the whole column.
     */
    @Query("SELECT * FROM Table_chatGroups WHERE chatUsers LIKE :id")
    fun getChatGroupsByParticipantId(id: String): LiveData<List<ChatGroupRoomModel>>


}
