/*
 * Room type converter that stores a list of ChatUserRoomModel as one JSON string column using
 * Gson, and parses that string back into a list.
 */
package com.rentador.android.chat.revamp.data

import android.arch.persistence.room.TypeConverter

import com.rentador.android.chat.revamp.models.ChatUserRoomModel
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

class Converter {

    @TypeConverter
    fun convertStringToChatUserRoomModelList(fieldJson: String): List<ChatUserRoomModel>? {
        val gson = GsonBuilder().create()
        return gson.fromJson(fieldJson,
            object : TypeToken<List<ChatUserRoomModel>>() {}.type)
    }
    @TypeConverter
    fun convertChatUserRoomModelListToString(fields: List<ChatUserRoomModel>?): String {
        val gson = GsonBuilder().create()
        // A null list is written as the text null, which fromJson reads back as null.
        return gson.toJson(fields)
    }
}
