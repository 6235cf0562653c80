/*
 * Declares the Retrofit endpoints for creating and reading video call sessions, fetching a
 * per-user capability token and posting participation events, plus one shared client instance.
 */
package client.videoCall

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import unnamed.Networking

interface VideoCallApi {

    /**
     * Only this endpoint sends the auth token header; the created session comes back in the
     * request's own shape.
     */
    @POST("v2/video-calls/sessions")
    @Headers("Content-Type:application/json")
    fun createVideoCall(@Header("X-Auth-Token") xToken: String,
                        @Body request: VideoCallRequest): Call<VideoCallRequest>

    @GET("v2/video-calls/sessions/{sessionId}")
    @Headers("Content-Type:application/json")
    fun getVideoCallDetails(@Path("sessionId") sessionId: String): Call<VideoCallRequest>

    /**
     * Both path values are required and fill the URL in order.
     */
    @GET("v2/video-calls/sessions/{sessionId}/users/{userId}/capability-token")
    @Headers("Accept:application/json")
    fun getCapabilityToken(@Path("sessionId") sessionId: String,
                           @Path("userId") userId: String): Call<VideoCallCapabilityTokenResponse>

    @POST("v2/video-calls/participation-events")
    @Headers("Accept:application/json")
    fun postParticipationEvent(@Body participationEvent: ParticipationEventModel): Call<ParticipationEventModel>

    companion object {
        // Built once on first access from the shared Retrofit instance, so Networking must be
        // ready by then.
        val api: VideoCallApi by lazy {
            Networking.retrofit.create(VideoCallApi::class.java)
        }
    }
}
