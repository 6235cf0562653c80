package com.lanridor.caretaker.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns

object FileUtil {

    /**
     * The display name that the content provider gives the picked file, or null when it has none.
     */
    fun getFileNameFromContentURI(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        return context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0) else null
        }
    }
}
