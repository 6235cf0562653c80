/*
 * Room type converters that store an ArrayList<String> column as a JSON array string and read it
 * back, using one shared Gson.
 */
package com.rentador.devices.database

import android.arch.persistence.room.TypeConverter
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

class DeviceSpecificationConverters {
    companion object {
        internal var gson = GsonBuilder().create()

        @TypeConverter
        @JvmStatic
        fun fromString(value: String): ArrayList<String> {
            // The anonymous TypeToken keeps the generic type, so ["a","b"] becomes an ArrayList
            // holding a and b.
            val listType = object : TypeToken<ArrayList<String>>() {

            }.getType()
            return gson.fromJson(value, listType)
        }

        @TypeConverter
        @JvmStatic
        fun fromArrayLisr(list: ArrayList<String>): String {
            return gson.toJson(list)
        }
    }
}
