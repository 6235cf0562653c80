/*
 * Lets Room store a list of chat user models as one JSON text column, converting with Gson in both
 * directions.
 */
package com.rentador.android.chat.commons

import android.arch.persistence.room.TypeConverter
import com.rentador.android.chat.commons.models.room.ChatUserRoomModel
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

class Converter {
    @TypeConverter
    fun convertStringToChatUserRoomModelList(fieldJson: String): List<ChatUserRoomModel>? {
        val gson = GsonBuilder().create()
        // The TypeToken subclass keeps the generic element type, which erasure would otherwise
        // lose at runtime.
        val type = object : TypeToken<List<ChatUserRoomModel>>() {

        }.type

        return gson.fromJson<List<ChatUserRoomModel>>(fieldJson, type)
    }

    @TypeConverter
    fun convertChatUserRoomModelListToString(fields: List<ChatUserRoomModel>?): String {
        val gson = GsonBuilder().create()
        return gson.toJson(fields)
    }
}
