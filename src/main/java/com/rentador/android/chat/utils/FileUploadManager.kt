package com.rentador.android.chat.utils

import android.content.Context
import client.media.MediaService
import com.lanridor.caretaker.CaretakerApplication
import com.rentador.android.chat.CTConstants
import com.rentador.android.chat.R
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.InputStream

/**
 * Uploads a picked or taken file to the media store and tells the callback its URL (the name that
 * the upload answers, under the chat host's v2/media/): an image's when the type is "IMAGE", any
 * other type's as a file. A failed upload shows a toast.
 */
class FileUploadManager(private val context: Context) {

    fun uploadFileWithURI(fileName: String, inputStream: InputStream, callback: FileUploadCallback, type: String) {
        val bytes = inputStream.use { it.readBytes() }
        val body = RequestBody.create(okhttp3.MediaType.parse("*/*"), bytes)
        MediaService.api.uploadFile(fileName, body).enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                val name = response.body()
                val url = CaretakerApplication.backendUrl(CTConstants.URL) + "v2/media/" + name
                when {
                    !response.isSuccessful || name.isNullOrBlank() -> onFailure(call, IllegalStateException("upload answered ${response.code()}"))
                    type == MediaType.IMAGE.toString() -> callback.imageUploaded(url)
                    else -> callback.fileUploaded(url)
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                t.printStackTrace()
                AppUtils.showToast(context, R.string.something_went_wrong, false)
            }
        })
    }
}
