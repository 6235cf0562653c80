package com.lanridor.caretaker.utils

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import java.io.FileOutputStream

object ImageUtil {

    private const val MAX_SIDE = 1024

    /**
     * Writes the picture at the uri as a JPEG whose longer side is at most 1024 pixels, in a new
     * temporary file, and returns that file's path.
     */
    fun compressImage(contentResolver: ContentResolver, imageUri: String): String {
        val uri = Uri.parse(imageUri)
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sampleSize = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_SIDE) sampleSize *= 2
        val bitmap = contentResolver.openInputStream(uri)!!.use {
            BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sampleSize })
        }
        val file = File.createTempFile("profile_", ".jpg")
        FileOutputStream(file).use { bitmap!!.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        return file.absolutePath
    }
}
