/*
 * Retrofit interface for the user, password recovery, media upload and channel endpoints, with
 * paths resolved against the base URL of the Retrofit instance that builds it. Each method returns
 * a Call that the caller must execute or enqueue.
 */
package com.lanridor.caretaker.retrofit

import com.rentador.common.vo.User
import com.lanridor.caretaker.notifications.Channel
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface MediaService {

    /**
     * The user lookup and creation calls send the token in the X-Auth-Token header; recovery and
     * upload send no token.
     */
    @GET("v2/users/{userId}")
    @Headers("Accept: application/json")
    fun getUserByUserId(@Header("X-Auth-Token") token: String, @Path("userId") userId: String): Call<User>

    @POST("v2/users")
    @Headers("Accept: application/json")
    fun createPatientProfile(@Header("X-Auth-Token") token: String, @Body user: User): Call<User>

    @GET("v2/users/{emailId}/recovery")
    @Headers("Accept: application/json")
    fun getPasswordForUser(@Path("emailId") emailId: String): Call<User>

    /**
     * fileName fills the path segment and the raw RequestBody is sent as is; the response is read
     * as a String, so the Retrofit instance needs a converter that yields String.
     */
    @POST("v2/media/upload/{fileName}")
    fun uploadFile(@Path("fileName") fileName:String, @Body requestFile: RequestBody): Call<String>

    /**
     * Create User Channel
     */
    @POST("v2/channels")
    @Headers("Accept: application/json")
    fun createChannel(@Body channel: Channel): Call<Channel>
}
