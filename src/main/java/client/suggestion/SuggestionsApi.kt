/*
 * Declares a Retrofit call that fetches one page of new feed suggestions for a patient, with a
 * single lazily built shared implementation.
 */
package client.suggestion

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query
import unnamed.Networking

interface SuggestionsApi{

    @GET("v2/feeds/new/patients/{patientId}")
    @Headers("Accept: application/json")
    fun getSuggestions(@Path("patientId") patientId : String,
                       @Header("X-Auth-Token") xAuthToken: String,
                       @Query("offset") offset:Int,
                       @Query("limit") limit:Int,
                       @Query("contentName") contentName: String? =null,
                       @Query("contentType") contentType:String?=null) :Call<SuggestionResponse>

    companion object {
        val instance: SuggestionsApi by lazy {
            Networking.retrofit.create(SuggestionsApi::class.java)
        }
    }
}
