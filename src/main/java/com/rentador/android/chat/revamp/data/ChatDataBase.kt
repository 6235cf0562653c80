/*
 * Holds the app's single Room database of chat groups and chat messages. It opens through
 * SafeRoom's SafeHelperFactory, so the file is encrypted with a key passed as an Editable.
 * getInstance builds the database on its first call and returns that same instance afterwards, and
 * clearDB empties every table of it.
 */
package com.rentador.android.chat.revamp.data

import android.app.Application
import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.TypeConverters
import android.text.Editable

import com.commonsware.cwac.saferoom.SafeHelperFactory
import com.rentador.android.chat.CTConstants
import com.rentador.android.chat.revamp.models.ChatGroupRoomModel
import com.rentador.android.chat.revamp.models.ChatMessageRoomModel

@Database(entities = [ChatGroupRoomModel::class, ChatMessageRoomModel::class], version = 14)
@TypeConverters(Converter::class)
abstract class ChatDataBase : RoomDatabase() {

  abstract fun ChatGroupDao(): ChatGroupDao

  abstract fun ChatMessageDao(): ChatMessageDao

  companion object {

    private var INSTANCE: ChatDataBase? = null

    fun getInstance(application: Application): ChatDataBase {
      if (INSTANCE == null) {
        val key = Editable.Factory.getInstance().newEditable("DB_PASSPHRASE_PLACEHOLDER")
        val factory = SafeHelperFactory.fromUser(key)
        INSTANCE =
          Room.databaseBuilder(application, ChatDataBase::class.java, CTConstants.DB_NAME)
            .openHelperFactory(factory)
            .allowMainThreadQueries()
            .fallbackToDestructiveMigration()
            .build()
      }
      return INSTANCE as ChatDataBase
    }

    fun clearDB() {
      // Nothing happens if getInstance has never been called.
      if (INSTANCE != null) {
        INSTANCE!!.clearAllTables()
      }
    }
  }
}
