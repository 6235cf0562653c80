/*
 * Both overloads end in the same Toast call: the resource version first turns its id into text
 * with the given context, so both show alike.
 */
package com.rentador.android.chat.utils

import android.content.Context
import android.support.annotation.StringRes
import android.widget.Toast

object AppUtils {

    /** Shows a toast, long when isLong is set. */
    fun showToast(context: Context, message: String, isLong: Boolean) {
        Toast.makeText(context, message, if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    fun showToast(context: Context, @StringRes message: Int, isLong: Boolean) {
        showToast(context, context.getString(message), isLong)
    }
}
