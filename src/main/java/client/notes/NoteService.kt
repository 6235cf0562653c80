/*
 * Declares the Retrofit endpoints for listing, fetching and posting notes, with the auth token
 * sent in X-Auth-Token. Callers use the shared api instance, and each method returns a Call that
 * does nothing until it is executed or enqueued.
 */
package client.notes

import unnamed.Networking
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface NoteService {

    /**
     * The value passed as patientId fills the userId segment of the path.
     */
    @GET("v2/notes/user/{userId}")
    fun getAllNotesForUser(
        @Header("X-Auth-Token") token: String,
        @Path("userId") patientId: String
    ): Call<List<Note>>

    @GET("v2/notes/{noteId}")
    @Headers("Content-Type: application/json")
    fun getNotesById(
        @Header("X-Auth-Token") token: String,
        @Path("noteId") noteId: String
    ): Call<Note>

    @Headers("Content-Type: application/json")
    @POST("v2/notes")
    fun postNote(
            @Header("X-Auth-Token") token: String,
            @Body note: Note
    ): Call<Note>

    companion object {
        // Created from Networking.retrofit on first access and reused after that.
        val api: NoteService by lazy {
            Networking.retrofit.create(NoteService::class.java)
        }
    }

}
