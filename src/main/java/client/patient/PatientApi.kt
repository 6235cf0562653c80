/*
 * Retrofit endpoint definitions for patient data: caretakers, guardians, contacts, care plans,
 * feed, summary and to-do actions. Each method returns an unexecuted Call, so the caller decides
 * whether to run it with execute or enqueue. Every method except skipTodo takes the auth token as
 * an X-Auth-Token header argument on each call. The companion builds one shared implementation
 * from Networking.retrofit the first time api is read.
 */
package client.patient

import client.patient.models.CareplanSummary
import client.patient.models.Contact
import client.patient.models.ContactByType
import client.patient.models.Contacts
import client.patient.models.FeedContent
import client.patient.models.PatientSummaryResponse
import client.patient.models.ToDoItem
import unnamed.Networking
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface PatientApi {

    @Headers("Content-Type:application/json")
    @GET("v2/users/{patientId}/caretakers")
    fun getCareTakersforPatient(
            @Path("patientId") patientId: String,
            @Header("X-Auth-Token") xAuthToken: String
    ): Call<List<Contact>>

    @Headers("Content-Type:application/json")
    @GET("v3/careplans/{careplanId}")
    fun getCareplanSummaryById(
            @Path("careplanId") careplanId: String,
            @Header("X-Auth-Token") xAuthToken: String
    ): Call<CareplanSummary>

    /**
     * Looks up the active care plan through the patient id, while getCareplanSummaryById needs the
     * care plan's own id.
     */
    @Headers("Content-Type:application/json")
    @GET("v3/careplans/active/patients/{patientId}")
    fun getCareplanSummaryByPatientId(
            @Path("patientId") patientId: String,
            @Header("X-Auth-Token") xAuthToken: String
    ): Call<CareplanSummary>

    /**
     * Retrofit URL-encodes type and appends it as the type query parameter.
     */
    @Headers("Content-Type:application/json")
    @GET("v2/users/{patientId}/contacts")
    fun getContactsByTypeforPatient(
            @Path("patientId") patientId: String,
            @Header("X-Auth-Token") xAuthToken: String,
            @Query("type") type: String
    ): Call<List<ContactByType>>

    @Headers("Content-Type:application/json")
    @GET("v2/communications/contact/user/{userId}")
    fun getContactsOfPatient(
            @Path("userId") userId: String,
            @Header("X-Auth-Token") xAuthToken: String
    ): Call<Contacts>

    @Headers("Content-Type:application/json")
    @GET("v2/feeds/patients/{patientId}")
    fun getFeedContent(
            @Path("patientId") patientId: String,
            @Header("X-Auth-Token") xAuthToken: String,
            @Query("limit") limit: Int
    ): Call<FeedContent>

    @Headers("Content-Type:application/json")
    @GET("v2/users/{patientId}/guardians")
    fun getGuardiansforPatient(
            @Path("patientId") patientId: String,
            @Header("X-Auth-Token") xAuthToken: String
    ): Call<List<Contact>>

    @Headers("Content-Type:application/json")
    @GET("v2/users/patients/{patientId}/summary")
    fun getPatientSummary(
            @Path("patientId") patientId: String,
            @Header("X-Auth-Token") xAuthToken: String
    ): Call<PatientSummaryResponse>

    /**
     * beginTime and endTime go into the query string as plain Long numbers next to the type
     * filter.
     */
    @Headers("Content-Type:application/json")
    @GET("v2/actions/patients/{patientId}")
    fun getToDoForPatient(
            @Path("patientId") patientId: String,
            @Header("X-Auth-Token") xAuthToken: String,
            @Query("type") type: String,
            @Query("beginTime") beginTime: Long,
            @Query("endTime") endTime: Long
    ): Call<List<ToDoItem>>

    @Headers("Content-Type:application/json")
    @PUT("v2/actions/{actionId}")
    fun postToDoForPatient(
            @Path("actionId") actionId: String,
            @Header("X-Auth-Token") xAuthToken: String,
            @Body body: ToDoItem
    ): Call<ToDoItem>

    /**
     * The path is fixed and no token parameter is declared; the request carries only the
     * serialized item as its body.
     */
    @PATCH("v2/actions/skip-task")
    @Headers("Content-Type:application/json")
    fun skipTodo(@Body todoItem: ToDoItem): Call<ToDoItem>


    companion object {

        // The lazy block runs create once, on first read, and later reads return the same
        // instance.
        val api: PatientApi by lazy {
            Networking.retrofit.create(PatientApi::class.java)
        }

    }

}
