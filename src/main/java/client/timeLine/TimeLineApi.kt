package client.timeLine

import client.timeLine.models.Timeline
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query
import unnamed.Networking

interface TimeLineApi {

    /**
     * One page of the user's timeline. activityType is a comma-separated list of the item types to
     * include; each result's entity is parsed later according to its type.
     */
    @GET("v2/timelines/users/{userId}")
    @Headers("Accept: application/json")
    fun getTimelineItems(
            @Path("userId") userId: String,
            @Header("X-Auth-Token") token: String,
            @Query("offset") offset: Int,
            @Query("limit") limit: Int,
            @Query("activityType") activityType: String
    ): Call<Timeline>

    companion object {
        // Built once, on first access, from the shared Retrofit instance.
        val api: TimeLineApi by lazy {
            Networking.retrofit.create(TimeLineApi::class.java)
        }
    }
}
