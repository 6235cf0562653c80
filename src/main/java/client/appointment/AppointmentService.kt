/*
 * Declares the HTTP endpoints for appointments, appointment requests and approvals, service
 * categories, services and interventions as a Retrofit interface. Each method only builds a Call,
 * and the request is sent when the caller executes or enqueues it. Every method takes the auth
 * token and sends it in the X-Auth-Token header. The companion object creates the single shared
 * implementation from Networking.retrofit the first time it is used.
 */
package client.appointment

import client.appointment.models.Appointment
import client.appointment.models.AppointmentResponse
import client.appointment.models.ApprovalRequest
import client.appointment.models.Intervention
import client.appointment.models.PagedResultAppointment
import client.appointment.models.RequestAppointment
import client.appointment.models.Service
import client.appointment.models.ServiceCategory
import unnamed.Networking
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

interface AppointmentService {

    @POST("v2/appointments")
    @Headers("Content-Type:application/json")
    fun create(
            @Header("X-Auth-Token") token: String,
            @Body appointment: Appointment
    ): Call<Appointment>

    /**
     * The path has no id, so the server can only tell which appointment to replace from the fields
     * inside the body.
     */
    @PUT("v2/appointments")
    @Headers("Content-Type:application/json")
    fun update(
            @Header("X-Auth-Token") xAuthToken: String,
            @Body body: Appointment
    ): Call<Appointment>

    /**
     * Retrofit leaves out a query parameter whose value is null, so passing null for offset or
     * limit drops it from the URL. The three String filters cannot be null and are always sent.
     */
    @GET("v2/appointments")
    @Headers("Content-Type:application/json")
    fun getAppointments(
            @Header("X-Auth-Token") token: String,
            @Query("status") status: String,
            @Query("offset") offset: Int?,
            @Query("limit") limit: Int?,
            @Query("attendeeId") attendeeId: String,
            @Query("attenderId") attenderId: String
    ):Call<PagedResultAppointment>

    @GET("v2/appointments/{appointmentId}")
    @Headers("Content-Type:application/json")
    fun getAppointment(
            @Path("appointmentId") appointmentId:String,
            @Header("X-Auth-Token") xAuthToken: String
    ): Call<AppointmentResponse>

    /**
     * Void means any response body is thrown away, so callers can only check the status code.
     */
    @DELETE("v2/appointments/{appointmentId}")
    @Headers("Content-Type:application/json")
    fun deleteAppointment(
            @Path("appointmentId") appointmentId: String,
            @Header("X-Auth-Token") token: String
    ): Call<Void>

    @GET("v2/appointments/all/users/{userId}")
    @Headers("Content-Type:application/json")
    fun getAllAppointments(
            @Path("userId") userId:String,
            @Header("X-Auth-Token") token: String,
            @Query("status") status: String,
            @Query("offset") offset: Int?,
            @Query("limit") limit: Int?
    ): Call<PagedResultAppointment>

    /**
     * A path that starts with a slash replaces the whole path of the base URL and keeps only its
     * host. The three calls written this way therefore skip any path prefix set on the base URL,
     * while the relative v2 paths add to it.
     */
    @POST("/ehealth/v2/appointments/requests")
    @Headers("Content-Type:application/json")
    fun requestAppointment(
            @Body appointment: RequestAppointment,
            @Header("X-Auth-Token") token: String
    ):Call<RequestAppointment>

    @GET("v2/appointments/users/{userId}")
    @Headers("Content-Type:application/json")
    fun getApprovedAppointments(
            @Path("userId") userId: String,
            @Header("X-Auth-Token") token: String,
            @Query("status") status: String,
            @Query("type") type: String
    ):Call<List<Appointment>>

    @GET("/ehealth/v2/services/categiories/tenants/{tenantId}")
    @Headers("Content-Type:application/json")
    fun getServiceCategoryForAppointment(
            @Path("tenantId") tenantId: String,
            @Header("X-Auth-Token") token: String
    ):Call<List<ServiceCategory>>

    @GET("/ehealth/v2/services/categories/{categoryId}")
    @Headers("Content-Type:application/json")
    fun getServicesFromCategory(
            @Path("categoryId") categoryId: String,
            @Header("X-Auth-Token") token: String
    ):Call<List<Service>>

    @GET("v2/appointments/upcoming/users/{userId}")
    @Headers("Content-Type:application/json")
    fun getNextAppointment(
            @Path("userId") userId: String,
            @Header("X-Auth-Token") token: String
    ):Call<Appointment>

    /**
     * The status change is described entirely by the ApprovalRequest body, and the response body
     * is not read.
     */
    @PUT("v2/appointments/status")
    @Headers("Content-Type:application/json")
    fun approveAppointment(
            @Header("X-Auth-Token") token: String,
            @Body approvalRequest: ApprovalRequest
    ): Call<Void>

    @GET("v2/appointments/intervention/{appointmentId}")
    @Headers("Content-Type:application/json")
    fun getInterventionForAppointment(
            @Path("appointmentId") appointmentId: String,
            @Header("X-Auth-Token") token: String
    ):Call<List<Intervention>>

    /**
     * Both path values are placed into the URL in the order the template names them. A null
     * startTime, offset or limit is left out of the query string.
     */
    @GET("v2/appointments/tenants/{tenantId}/guardians/{guardianId}")
    @Headers("Content-Type:application/json")
    fun getAllAppointmentsForGuardian(
            @Path("tenantId") tenantId: String,
            @Path("guardianId") guardianId: String,
            @Header("X-Auth-Token") token: String,
            @Query("status") status: String,
            @Query("offset") offset: Int?,
            @Query("startTime") startTime: Long?,
            @Query("limit") limit: Int?
    ):Call<PagedResultAppointment>

    companion object {
        // The lazy block runs once, on first access, and by default only one thread can run it.
        // Networking.retrofit must be set up before then, because the implementation built on that
        // first access is reused for every later call.
        val api : AppointmentService by lazy {
            Networking.retrofit.create(AppointmentService::class.java)
        }
    }

}
