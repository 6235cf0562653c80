/*
 * Declares Retrofit GET endpoints for a patient's health score and base value, each asking for
 * JSON; the companion's lazy instance is created once on first use.
 */
package client.healthScore

import client.healthScore.model.BaseValueResponse
import client.healthScore.model.HealthScoreResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query
import unnamed.Networking

interface HealthScoreApi {

    @Headers("Accept:application/json")
    @GET("v2/health_score/patients/{patientId}")
    fun getHIScore(
        @Header("X-Auth-Token") token: String,
        @Path("patientId") patientId: String
    ): Call<HealthScoreResponse>

    /**
     * Sends no auth token header, unlike getHIScore; Retrofit omits the limit query parameter when
     * it is null.
     */
    @Headers("Accept:application/json")
    @GET("v2/health_score/base-value/patient/{patientId}")
    fun getHIBaseValue(
        @Path("patientId") patientId: String,
        @Query("limit") limit: Int?
    ): Call<BaseValueResponse>

    companion object {
        val api by lazy {
            Networking.retrofit.create(HealthScoreApi::class.java)
        }
    }

}
