/*
 * Describes the medicine endpoints as Retrofit calls: searching the catalogue, creating, updating,
 * deleting and discontinuing a user's medicines, fetching them by user or by ids, reading
 * medication stats with or without paging, and starting intake. Every call sends the auth token in
 * an X-Auth-Token header. Every call returns an unexecuted Call, so the caller chooses execute or
 * enqueue. The shared instance lives in the companion object and is created once from
 * Networking.retrofit when first read.
 */
package client.medicines

import client.medicines.models.DiscontinueRequest
import client.medicines.models.Medicine
import client.medicines.models.MedicineResponse
import client.medicines.models.UserMedicine
import client.medicines.models.UserMedicinesResponse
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

interface MedicinesApi {

    @GET("v2/medicines/search")
    @Headers("Content-Type:application/json")
    fun search(
        @Header("X-Auth-Token") authToken: String,
        @Query("query")         query: String
    ): Call<List<Medicine>>

    @POST("v2/medicines")
    @Headers("Content-Type:application/json")
    fun create(
        @Header("X-Auth-Token") authToken: String,
        @Body medicines: UserMedicine
    ): Call<UserMedicine>

    /**
     * The body is a bare String, so how it appears on the wire depends on the converter configured
     * in Networking.retrofit.
     */
    @POST("v2/medicines/request")
    @Headers("Content-Type:application/json")
    fun addRequest(
        @Header("X-Auth-Token") authToken: String,
        @Body requestLine: String
    ): Call<Medicine>

    @PUT("v2/medicines/update")
    @Headers("Content-Type:application/json")
    fun updateMedicine(
        @Header("X-Auth-Token") authToken: String,
        @Body medicines: UserMedicine
    ): Call<UserMedicine>

    @DELETE("v2/medicines/users/medicine/{userMedicineId}")
    @Headers("Content-Type:application/json")
    fun deleteUserMedicines(
        @Path("userMedicineId") userMedicineId: String,
        @Header("X-Auth-Token") authToken: String
    ): Call<Void>

    @PUT("v2/medicines/discontinue")
    @Headers("Content-Type:application/json")
    fun discontinueMedicine(
        @Header("X-Auth-Token") authToken: String,
        @Body discontinueRequest: DiscontinueRequest
    ): Call<Void>

    @GET("v2/medicines/users/{userId}/medicines")
    @Headers("Content-Type:application/json")
    fun getUserMedicineByUserId(
        @Header("X-Auth-Token") authToken: String,
        @Path("userId") userId: String
    ): Call<List<UserMedicine>>

    /**
     * Hits the same medstats path as getMedStats but sends no limit or offset, and it expects a
     * bare list instead of the MedicineResponse wrapper.
     */
    @GET("v2/medicines/users/{userId}/medstats")
    @Headers("Content-Type:application/json")
    fun get(
        @Path("userId")          userId: String,
        @Header("X-Auth-Token")  authToken: String
    ): Call<List<UserMedicinesResponse>>

    /**
     * limit and offset are appended as query parameters, for example ?limit=20&offset=40. The
     * reply wraps the list together with totalCount and offset.
     */
    @GET("v2/medicines/users/{userId}/medstats")
    @Headers("Content-Type:application/json")
    fun getMedStats(
        @Path("userId")         userId: String,
        @Header("X-Auth-Token") authToken: String,
        @Query("limit")         limit: Int,
        @Query("offset")        offset: Int
    ): Call<MedicineResponse>

    @GET("v2/medicines")
    @Headers("Content-Type:application/json")
    fun getUserMedicine(
        @Header("X-Auth-Token") authToken: String,
        @Query("userId") userId: String
    ): Call<List<UserMedicine>>

    /**
     * Retrofit repeats the key for each list element, so ids a and b become
     * ?medicineId=a&medicineId=b. An empty list adds no parameter.
     */
    @GET("v2/medicines/users/medicine")
    @Headers("Content-Type:application/json")
    fun getUserMedicineByIds(
        @Header("X-Auth-Token") authToken: String,
        @Query("medicineId") medicineId: List<String>
    ): Call<List<UserMedicine>>

    @DELETE("v2/medicines/{medicineId}")
    @Headers("Content-Type:application/json")
    fun rejectMedicine(
        @Path("medicineId")     medicineId: String,
        @Header("X-Auth-Token") authToken: String
    ): Call<Void>

    /**
     * state travels in the query string, while the list of ids is sent as the body through the
     * configured converter.
     */
    @POST("v2/medicines/intake")
    @Headers("Content-Type:application/json")
    fun startMedicineIntake(
        @Header("X-Auth-Token") authToken: String,
        @Query("state") state: String,
        @Body list: List<String>
    ): Call<Void>

    companion object {
        val api: MedicinesApi by lazy { Networking.retrofit.create(MedicinesApi::class.java) }
    }

}
