package com.lanridor.caretaker.actionGroup.database

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

@Dao
interface TodoTrackDao {

    /**
     * Returns null when no row has this contextId.
     */
    @Query("select * from TodoTrack where contextId =:id LIMIT 1")
    fun getTodoTrack(id: String):TodoTrack?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTodoTrack(todoTrack: TodoTrack)

    /**
     * Update and delete match rows by contextId only.
     */
    @Update
    fun updateTodoTrack(todoTrack: TodoTrack)

    @Delete
    fun deleteTodoTrack(todoTrack:TodoTrack)
}
