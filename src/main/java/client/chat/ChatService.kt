/*
 * Declares the chat HTTP API as a Retrofit interface, and the companion exposes one lazily built
 * implementation from the shared Networking.retrofit instance. Every call takes the session token
 * in the X-Auth-Token header, fills path placeholders from its parameters, and returns an
 * unexecuted Call that the caller must execute or enqueue. Bodies and responses are converted to
 * and from the model classes by whatever converter that Retrofit instance holds.
 */
package client.chat

import client.chat.models.ChatContactModel
import client.chat.models.ChatGroupAPIModel
import client.chat.models.ChatGroupNameAPIModel
import client.chat.models.ChatMessage
import client.chat.models.ChatSession
import client.chat.models.CreateChatSession
import client.users.models.CareTakerUserResponse
import client.users.models.Guardian

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import unnamed.Networking

/**
 * This interface is used to Retrofit the Chat Service
 */
interface ChatService {

    @GET("v2/chats/sessions/users/{userId}")
    @Headers("Accept: application/json")
    fun getChatSessions(@Header("X-Auth-Token") xToken: String, @Path("userId") userId: String): Call<List<ChatGroupAPIModel>>

    @GET("v2/chats/messages/sessions/{sessionId}")
    @Headers("Accept: application/json")
    fun getMessagesForSession(@Header("X-Auth-Token") xToken: String, @Path("sessionId") sessionId: String): Call<List<ChatMessage>>

    @POST("v2/chats/sessions")
    @Headers("Accept: application/json")
    fun createSession(@Header("X-Auth-Token") xToken: String, @Body session: CreateChatSession): Call<ChatGroupAPIModel>

    @GET("v2/chats/sessions/{sessionId}")
    @Headers("Accept: application/json")
    fun getSession(@Header("X-Auth-Token") xToken: String, @Path("sessionId") sessionId: String): Call<ChatGroupAPIModel>

    @GET("v2/communications/contact/guardian/{guardianId}")
    @Headers("Accept: application/json")
    fun getContactsForGuardian(@Header("X-Auth-Token") xToken: String, @Path("guardianId") guardianId: String): Call<List<ChatContactModel>>

    /**
     * Posts with no body; the session and participant are named only by the path, and the updated
     * session comes back.
     */
    @POST("v2/chats/sessions/{sessionId}/participants/{participantId}")
    @Headers("Accept: application/json")
    fun addParticipant(@Header("X-Auth-Token") xToken: String, @Path("sessionId") sessionId: String, @Path("participantId") participantId: String): Call<ChatSession>

    /**
     * PUT to the same participant path as addParticipant; the raw ResponseBody is returned, so the
     * caller must close it.
     */
    @PUT("v2/chats/sessions/{sessionId}/participants/{participantId}")
    @Headers("Accept: application/json")
    fun markAsRead(@Header("X-Auth-Token") xToken: String, @Path("sessionId") sessionId: String, @Path("participantId") participantId: String): Call<ResponseBody>

    @POST("v2/chats/messages")
    @Headers("Accept: application/json")
    fun createMessage(@Header("X-Auth-Token") xToken: String, @Body message: ChatMessage): Call<ChatMessage>

    /**
     * Removal is keyed by a participation id under the participations segment, not by the
     * participant id used to add.
     */
    @DELETE("v2/chats/sessions/{sessionId}/participations/{participationId}")
    @Headers("Accept: application/json")
    fun deleteParticipant(@Header("X-Auth-Token") xToken: String, @Path("sessionId") sessionId: String, @Path("participationId") participationId: String): Call<ChatSession>

    @PUT("v2/chats/sessions")
    @Headers("Accept: application/json")
    fun updateSession(@Header("X-Auth-Token") xToken: String, @Body body: ChatGroupAPIModel): Call<ChatGroupAPIModel>

    /**
     * Same PUT endpoint as updateSession, but sends the smaller ChatGroupNameAPIModel body, so
     * only what that model holds is serialized.
     */
    @PUT("v2/chats/sessions")
    @Headers("Accept: application/json")
    fun updateGroupName(@Header("X-Auth-Token") xToken: String, @Body body: ChatGroupNameAPIModel): Call<ChatGroupAPIModel>

    @GET("v2/users/{userId}/caretakers")
    @Headers("Content-Type:application/json")
    fun getCaretakers(@Header("X-Auth-Token") xToken: String, @Path("userId") userId: String): Call<List<CareTakerUserResponse>>

    /**
     * limit and offset become query parameters, for example limit 20 and offset 40 give
     * ?limit=20&offset=40 on the request URL.
     */
    @GET("v2/users/{userId}/guardians")
    @Headers("Accept: application/json")
    fun getGuardiansForPatient(@Header("X-Auth-Token") xToken: String, @Path("userId") userId: String, @Query("limit") limit: Int, @Query("offset") offset: Int):
            Call<List<Guardian>>

    /**
     * Built on first access and then reused; Kotlin's default lazy is synchronized, so concurrent
     * first calls still create one instance.
     */
    companion object {
        /**
         * @return Implementations of the interface.
         * Creates a Retrofit service from an interface.
         */
        val api: ChatService by lazy {
            Networking.retrofit.create(ChatService::class.java)
        }
    }
}
