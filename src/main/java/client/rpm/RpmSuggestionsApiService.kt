/*
 * Declares a Retrofit endpoint that fetches suggestion strings for a user and a prompt, with the
 * token sent in the X-Auth-Token header.
 */
package client.rpm

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query
import unnamed.Networking

interface RpmSuggestionsApiService {

    @Headers("Accept:application/json")
    @GET("v2/suggestions/users/{userId}")
    fun getSuggestions(@Header("X-Auth-Token") token: String,
                       @Path("userId") userId: String,
                       @Query("prompt") prompt: String): Call<List<String>>

    companion object {
        // Built on first access from the shared Networking.retrofit instance, which must be
        // configured by then.
        val api: RpmSuggestionsApiService by lazy {
            Networking.retrofit.create(RpmSuggestionsApiService::class.java)
        }
    }
}
