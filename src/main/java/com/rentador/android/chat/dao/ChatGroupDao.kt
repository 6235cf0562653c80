/*
 * Room access to stored chat groups: single or bulk upserts, and reads of all groups, of one group
 * by id, or of those matched on the chatUsers column.
 */
package com.rentador.android.chat.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.rentador.android.chat.commons.models.room.ChatGroupRoomModel

@Dao
interface ChatGroupDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: ChatGroupRoomModel)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: MutableList<ChatGroupRoomModel>)

    @Query("SELECT * FROM chatGroups")
    fun getChatGroups(): MutableList<ChatGroupRoomModel>

    @Query("SELECT * FROM chatGroups WHERE id = :id LIMIT 1")
    fun getChatGroupItem(id: String): ChatGroupRoomModel

    /**
     * The argument is the LIKE pattern itself, so callers add wildcards, e.g. "%42%", to find an
     * id inside chatUsers.
     */
    @Query("SELECT * FROM chatGroups WHERE chatUsers LIKE :id")
    fun getChatGroupsByParticipantId(id: String): MutableList<ChatGroupRoomModel>

}
