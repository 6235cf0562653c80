package client.vital

import client.vital.models.BatchVitalRequest
import client.vital.models.BatchVitalResponse
import client.vital.models.Vital
import client.vital.models.latestvitals.LatestVitalsResponse
import client.vital.models.vitalsbytype.VitalsByTypeResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import unnamed.Networking

/**
 * Vital readings: recording one or a batch, reading one, and listing a user's readings. Every call
 * sends the session token in X-Auth-Token.
 */
interface VitalsService {

    @POST("v2/vitals")
    @Headers("Content-Type:application/json")
    fun addVitalForUser(
            @Header("X-Auth-Token") token: String,
            @Body vital: Vital
    ): Call<Vital>

    /**
     * Records all the request's vitals in one call; conflictResolution and shouldWaitForOperation
     * travel in the body.
     */
    @POST("v2/vitals/batch")
    @Headers("Content-Type:application/json")
    fun addVitalsInBatch(
            @Header("X-Auth-Token") token: String,
            @Body request: BatchVitalRequest
    ): Call<BatchVitalResponse>

    @GET("v2/vitals/{vitalId}")
    @Headers("Accept: application/json")
    fun getVital(
            @Header("X-Auth-Token") token: String,
            @Path("vitalId") vitalId: String
    ): Call<Vital>

    /**
     * The latest readings of each vital type, limit per type, grouped in sections by blueprint;
     * secondary false asks for the primary vitals.
     */
    @GET("v2/vitals/latest/users/{userId}")
    @Headers("Accept: application/json")
    fun getLatestVitals(
            @Header("X-Auth-Token") token: String,
            @Path("userId") userId: String,
            @Query("limit") limit: Int,
            @Query("secondary") secondary: Boolean
    ): Call<LatestVitalsResponse>

    @GET("v2/vitals/latest/secondary/users/{userId}")
    @Headers("Accept: application/json")
    fun getLatestSecondaryVitals(
            @Header("X-Auth-Token") token: String,
            @Path("userId") userId: String,
            @Query("offset") offset: Int,
            @Query("limit") limit: Int
    ): Call<VitalsByTypeResponse>

    /**
     * One page of the user's readings of vitalType taken between startTime and endTime.
     */
    @GET("v2/vitals/users/{userId}")
    @Headers("Accept: application/json")
    fun getVitalsByTypeForUser(
            @Header("X-Auth-Token") token: String,
            @Path("userId") userId: String,
            @Query("startTime") startTime: Long,
            @Query("endTime") endTime: Long,
            @Query("offset") offset: Int,
            @Query("limit") limit: Int,
            @Query("vitalType") vitalType: String
    ): Call<VitalsByTypeResponse>

    companion object {
        // Built once, on first access, from the shared Retrofit instance.
        val api: VitalsService by lazy {
            Networking.retrofit.create(VitalsService::class.java)
        }
    }
}
