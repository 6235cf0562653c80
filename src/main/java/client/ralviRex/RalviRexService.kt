/*
 * Posts raw image bytes with an auth token and a vital type, returning a Call whose body Gson
 * decodes into RalviRexResponse.
 */
package client.ralviRex

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import unnamed.Networking

interface RalviRexService {

    @Headers("Content-Type:application/octet-stream")
    @POST("v2/vision")
    fun postImageForRecognition(
            @Header("X-Auth-Token") authToken: String,
            @Query("VITAL_TYPE") vitalType: String,
            @Body body: RequestBody
    ): Call<RalviRexResponse>

    companion object {
        // Built once on first use from the shared Retrofit instance, then reused.
        val api: RalviRexService by lazy {
            Networking.retrofit.create(RalviRexService::class.java)
        }
    }
}
