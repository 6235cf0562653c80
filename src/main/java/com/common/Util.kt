package com.common

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences

class Util {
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

        val sp = context.getSharedPreferences("devices_app", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString(key, data)
        editor.apply()
    }

    fun readString(key: String, defaultv: String): String? {
        val sp = context.getSharedPreferences("devices_app", Context.MODE_PRIVATE)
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


}
