package com.rentador.android.chat.utils

/** Told the URL of an upload once it is stored: an image's or another file's. */
interface FileUploadCallback {
    fun imageUploaded(url: String)
    fun fileUploaded(url: String)
}
