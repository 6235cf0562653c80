/*
 * Declares the health-score REST endpoints as a Retrofit interface. Each method returns an
 * unstarted Call that the caller must execute or enqueue. Every path is keyed by patientId. Three
 * methods send the X-Auth-Token header, while the base-value request sends none.
 */
package com.rentador.healthscore

import com.rentador.healthscore.models.BaseValueResponseModel
import com.rentador.healthscore.models.HIResponseModel
import com.rentador.healthscore.models.HIScore
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface HIService {
    @GET("v2/health_score/patients/{patientId}")
    @Headers("Accept:application/json")
    fun getHIScore(
            @Header("X-Auth-Token") token: String,
            @Path("patientId") patientId: String): Call<HIScore>

    /**
     * Same path as postHIData, so only the HTTP verb separates reading the requirements form from
     * submitting it.
     */
    @GET("v2/health_score/requirements/patients/{patientId}")
    @Headers("Accept:application/json")
    fun getHIData(
            @Header("X-Auth-Token") token: String,
            @Path("patientId") patientId: String): Call<HIResponseModel>

    /**
     * The body is serialized by the Retrofit converter, and the server's reply is parsed back into
     * HIResponseModel.
     */
    @Headers("Accept:application/json")
    @POST("v2/health_score/requirements/patients/{patientId}")
    fun postHIData(
            @Header("X-Auth-Token") token: String,
            @Path("patientId") patientId: String,
            @Body hiResponseModel: HIResponseModel): Call<HIResponseModel>

    /**
     * Retrofit drops a null limit from the query string, so the request then carries no limit at
     * all.
     */
    @GET("v2/health_score/base-value/patient/{patientId}")
    @Headers("Accept:application/json")
    fun getBaseValueData(
            @Path("patientId") patientId: String,
            @Query ("limit") limit: Int?
    ): Call<BaseValueResponseModel>
}
