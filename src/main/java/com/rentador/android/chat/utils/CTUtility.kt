package com.rentador.android.chat.utils

import android.content.ContentResolver
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import java.util.Random
import java.util.UUID

object CTUtility {

    private const val PREFERENCES = "chat_device"
    private const val KEY_DEVICE_UUID = "device_uuid"
    private val random = Random()

    /**
     * The extension of the file a URI names: from its MIME type for a content URI, else from its
     * path ("photo.JPG" gives "jpg"); null when neither tells.
     */
    fun getFileExtension(context: Context, uri: Uri): String? =
            if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
                MimeTypeMap.getSingleton().getExtensionFromMimeType(context.contentResolver.getType(uri))
            } else {
                uri.lastPathSegment?.substringAfterLast('.', "")?.lowercase()?.takeIf { it.isNotEmpty() }
            }

    /** This device's id for the chat socket: made once and kept. */
    fun getDeviceUUID(context: Context): String {
        val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        return preferences.getString(KEY_DEVICE_UUID, null)
                ?: UUID.randomUUID().toString().also { preferences.edit().putString(KEY_DEVICE_UUID, it).apply() }
    }

    fun dismissKeyBoard(context: Context, view: View) {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** An opaque colour picked at random, for a member's avatar. */
    fun getRandomColor(): ColorDrawable = ColorDrawable(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)))
}
