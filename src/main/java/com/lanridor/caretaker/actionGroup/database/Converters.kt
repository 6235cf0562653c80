package com.lanridor.caretaker.actionGroup.database

import android.arch.persistence.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class Converters {
    companion object {
        internal var gson: Gson = GsonBuilder().create()
        @TypeConverter
        @JvmStatic
        fun fromString(value: String): ArrayList<String> {
            // The anonymous TypeToken keeps the generic element type, so Gson builds an
            // ArrayList<String>.
            val listType = object : TypeToken<ArrayList<String>>() {

            }.type
            return gson.fromJson(value, listType)
        }

        @TypeConverter
        @JvmStatic
        fun fromArrayLisr(list: ArrayList<String>): String {
            return gson.toJson(list)
        }

    }
}
