/*
 * Declares Retrofit endpoints for sessions, channels and user password recovery. Each method
 * returns a Call that does nothing until the caller executes or enqueues it. Only get and update
 * declare an X-Auth-Token header. The other methods send only a body or a path value.
 */
package client.session

import client.session.models.Channel
import client.session.models.CreateSessionRequest
import client.session.models.Session
import client.users.models.User
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import unnamed.Networking

/**
 * Endpoints :
 * POST : /v2/sessions - create a sessions
 * POST : /v2/channels - creates a channels
 * get : /v2/sessions retrieve a session
 * put : /v2/sessions update a session
 */
interface SessionsService {
    @Headers("Accept: application/json")
    @POST("v2/sessions")
    fun create(
        @Body body: CreateSessionRequest
    ): Call<Session>

    @Headers("Accept: application/json")
    @POST("v2/channels")
    fun createChannel(
        @Body channel: Channel
    ): Call<Channel>

    /**
     * Uses the same POST v2/channels route, headers and Channel body as createChannel, so the two
     * differ only in name.
     */
    @POST("v2/channels")
    @Headers("Accept: application/json")
    fun createNotificationChannel(
        @Body channel: Channel
    ): Call<Channel>

    /**
     * Unlike the other endpoints, this one declares no Accept header.
     */
    @GET("v2/sessions")
    fun get(
        @Header("X-Auth-Token") xAuthToken: String
    ): Call<Session>

    @GET("v2/users/{emailId}/recovery")
    @Headers("Accept: application/json")
    fun getPasswordForUser(
        @Path("emailId") emailId: String
    ): Call<User>

    /**
     * Although it is named get, this method sends a POST with no body, keyed only by the
     * externalId path segment.
     */
    @POST("v2/sessions/{externalId}")
    @Headers("Accept: application/json", "Content-Type:application/json")
    fun getSessionForExternalId(
        @Path("externalId") externalId: String
    ): Call<Session>

    @PUT("v2/sessions")
    fun update(
        @Header("X-Auth-Token") xAuthToken: String
    ): Call<Session>

    companion object {
        // The proxy is created on first access. Kotlin's default lazy mode synchronizes this, so
        // concurrent callers share one instance.
        val api: SessionsService by lazy {
            Networking.retrofit.create(SessionsService::class.java)
        }
    }
}
