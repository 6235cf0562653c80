/*
 * Declares a Retrofit endpoint that posts a raw request body under a file name path segment and
 * returns the reply as a String, through a client built lazily on first use.
 */
package client.media

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import unnamed.Networking

interface MediaService {

    @POST("v2/media/upload/{fileName}")
    @Headers("Content-Type:*/*")
    fun uploadFile(@Path("fileName") fileName: String,
                   @Body image: RequestBody
    ): Call<String>

    companion object {
        val api: MediaService by lazy { Networking.retrofit.create(MediaService::class.java) }
    }
}
