/*
 * Declares channel HTTP calls: create from a Channel body, delete by token; callers get the proxy
 * through api and run the returned Call.
 */
package client.firebase.service

import client.firebase.Channel
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import unnamed.Networking

interface ChannelApi {
    @Headers("Accept: application/json")
    @POST("v2/channels")
    fun createChannel(@Body channel: Channel): Call<Channel>

    /**
     * Puts fcmToken into the path and token into the X-Auth-Token header; no response body.
     */
    @DELETE("v2/channels/{fcmToken}")
    @Headers("Accept: application/json")
    fun deleteFirebaseToken(@Header("X-Auth-Token") token: String, @Path("fcmToken") fcmToken: String): Call<Void>

    companion object {
        // Created once on first access from the shared Retrofit instance.
        val api: ChannelApi by lazy { Networking.retrofit.create(ChannelApi::class.java) }
    }
}
