/*
 * Stores and reads string and boolean values in one private SharedPreferences file named
 * "devices_app", opening it again through the held context on each call. It also offers static
 * helpers that format milliseconds or parse text with a SimpleDateFormat the caller supplies.
 */
package com.common

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import java.text.SimpleDateFormat
import java.util.Date

class Util {
    /**
     * Used only to open the preferences file; both constructors set it.
     */
    internal var context: Context

    constructor(context: Context) {
        this.context = context
    }

    constructor(context: Context, activity: Activity) {
        this.context = context
    }

    fun print(s: String) {
        println(s)
    }

    fun putString(key: String, data: String) {

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after sees the new value.
        val sp = context.getSharedPreferences("devices_app", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString(key, data)
        editor.apply()
    }

    fun readString(key: String, defaultv: String): String? {
        val sp = context.getSharedPreferences("devices_app", Context.MODE_PRIVATE)
        // Returns defaultv when the key is absent; getString is declared nullable, hence the
        // String? result.
        return sp.getString(key, defaultv)
    }

    fun putBoolean(key: String, data: Boolean) {

        val sp = context.getSharedPreferences("devices_app", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putBoolean(key, data)
        editor.apply()
    }

    fun readboolean(key: String, def: Boolean): Boolean {
        val sp = context.getSharedPreferences("devices_app", Context.MODE_PRIVATE)
        return sp.getBoolean(key, def)
    }

    companion object {
        /** The time in milliseconds written in this format. */
        @JvmStatic
        fun getDate(format: SimpleDateFormat, millis: Long): String = format.format(Date(millis))

        /** The date that the text gives in this format, or null when it gives none. */
        @JvmStatic
        fun getDate(format: SimpleDateFormat, text: String): Date? = try {
            format.parse(text)
        } catch (e: java.text.ParseException) {
            null
        }
    }
}
