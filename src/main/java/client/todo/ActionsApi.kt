/*
 * Declares the Retrofit endpoints for caretaker action groups, for action items looked up by
 * context, id, appointment, care plan or patient, for a single appointment, for updating an action
 * item, and for posting a time trace. The shared instance is built once from Networking.retrofit.
 * Each method only returns a Call, and no request goes out until the caller executes or enqueues
 * it. Most of the calls carry the token in the X-Auth-Token header.
 */
package client.todo

import client.appointment.models.AppointmentResponse
import client.todo.models.ActionGroupsResponse
import client.todo.models.ActionItem
import client.todo.models.ActionItemContextResponse
import client.todo.models.GroupedActionItem
import client.todo.models.TimeTrace
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import unnamed.Networking

interface ActionsApi {

    companion object {

        /**
         * by lazy defers create until the first read of api. With the default synchronized mode it
         * builds the proxy only once, even when several threads read api at the same time.
         */
        val api by lazy { Networking.retrofit.create(ActionsApi::class.java) }
    }

    @GET("v2/actions/groups/caretakers/{caretakerId}")
    @Headers("Content-Type:application/json")
    fun getActionItemsForCaretaker(@Path("caretakerId") caretakerId: String,
                                   @Header("X-Auth-Token") authToken: String,
                                   @Query("startTime") startTime: Long?,
                                   @Query("endTime") endTime: Long?,
                                   @Query("offset") offset: Int?,
                                   @Query("limit") limit: Int?): Call<ActionGroupsResponse>

    /**
     * Uses the same path and nullable paging parameters as getActionItemsForCaretaker and adds a
     * name filter. Because name is non-null, it is always sent, even when it is an empty string.
     */
    @GET("v2/actions/groups/caretakers/{caretakerId}")
    @Headers("Content-Type:application/json")
    fun getCaretakerActionGroupsByPatientName(@Path("caretakerId") caretakerId: String,
                                              @Header("X-Auth-Token") authToken: String,
                                              @Query("startTime") startTime: Long?,
                                              @Query("endTime") endTime: Long?,
                                              @Query("offset") offset: Int?,
                                              @Query("limit") limit: Int?,
                                              @Query("name") name: String): Call<ActionGroupsResponse>


    /**
     * Fetches the details behind a contextId, the value carried by each ActionItemGroup in an
     * ActionGroupsResponse.
     */
    @GET("v2/actions/context/{contextId}")
    @Headers("Accept: application/json")
    fun getActionItemContextResponse(@Header("X-Auth-Token") token: String,
		    @Path("contextId") id: String) : Call<ActionItemContextResponse>


    @GET("v2/actions/{actionItemId}")
    @Headers("Accept: application/json")
    fun getActionItemById(@Header("X-Auth-Token") token: String,
		    @Path("actionItemId") id: String) : Call<ActionItem>

    @GET("v2/actions/appointments/{id}")
    @Headers("Accept: application/json")
    fun getAppointmentActionItems(@Path("id") id: String,
                                  @Header("X-Auth-Token") token: String): Call<List<ActionItem>>

    /**
     * Unlike the group queries, startTime and endTime are non-null here, so both bounds always
     * appear in the query string.
     */
    @GET("v2/actions/careplans/{careplanId}")
    @Headers("Accept: application/json")
    fun getActionItemsForCareplan(@Path("careplanId") id: String, @Query("startTime") startTime: Long, @Query("endTime") endTime: Long,
                                  @Header("X-Auth-Token") token: String): Call<List<ActionItem>>

    /**
     * Takes the same parameters as getActionItemsForCareplan on the /grouped sub-path and returns
     * GroupedActionItem entries instead of flat items.
     */
    @GET("v2/actions/careplans/{careplanId}/grouped")
    @Headers("Accept: application/json")
    fun getActionItemsForCareplanGrouped(@Path("careplanId") id: String, @Query("startTime") startTime: Long, @Query("endTime") endTime: Long,
                                  @Header("X-Auth-Token") token: String): Call<List<GroupedActionItem>>

    /**
     * type is passed through as a plain string, with no checking on this side.
     */
    @GET("v2/actions/patients/{patientId}")
    @Headers("Accept: application/json")
    fun getActionItemsForPatient(@Path("patientId") id: String, @Query("startTime") startTime: Long, @Query("endTime") endTime: Long,
                                 @Query("type") type: String,
                                 @Header("X-Auth-Token") token: String): Call<List<ActionItem>>

    @GET("v2/appointments/{appointmentId}")
    @Headers("Accept:application/json")
    fun getAppointment(@Header("X-Auth-Token") token: String,
                       @Path("appointmentId") id: String): Call<AppointmentResponse>

    /**
     * Sends the whole ActionItem as the PUT body and returns the item from the response. It is the
     * only call here that declares no X-Auth-Token header.
     */
    @PUT("v2/actions/{id}")
    fun isCompletedActionItem(@Path("id") id: String, @Body actionItem: ActionItem): Call<ActionItem>

    @POST("v2/users/time-trace")
    fun postTimeTrace(@Header("X-Auth-Token") token: String, @Body timeTrace:  TimeTrace): Call<TimeTrace>
}
