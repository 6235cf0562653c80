/*
 * Declares Retrofit endpoints for the notification count, paged notification lists, marking
 * notifications read and changing an appointment's status, all reached through the lazily created
 * api instance. Each method returns a Call that does nothing until it is executed or enqueued.
 * Only the count, list and status calls send an X-Auth-Token header; the two read-marking calls
 * send none.
 */
package client.notification

import client.notification.models.ApiNotificationResponse
import client.notification.models.AppointmentStatusRequest
import client.notification.models.ReadNotifications
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import unnamed.Networking

interface NotificationService {

    @GET("v2/notifications/users/{userId}/count")
    @Headers("Accept: application/json")
    fun getNotificationCount(
        @Header("X-Auth-Token") token: String,
        @Path("userId") userId: String
    ): Call<Int>

    /**
     * skip and limit are sent as query parameters for paging; for example, skip 20 with limit 10
     * asks for the third page of ten.
     */
    @GET("v2/notifications/users/{userId}")
    @Headers("Accept: application/json")
    fun getNotifications(
        @Header("X-Auth-Token") token: String,
        @Path("userId") userId: String,
        @Query("skip") skip: Int,
        @Query("limit") limit: Int
    ): Call<ApiNotificationResponse>

    @PUT("v2/notifications/read/all/{userId}")
    @Headers("Accept: application/json")
    fun putAllNotificationAsRead(
        @Path("userId") userId: String
    ): Call<MarkAllNotificationsReadResponse>

    @PUT("v2/notifications/read")
    @Headers("Accept: application/json")
    fun putNotificationAsRead(
        @Body readNotifications: ReadNotifications
    ): Call<ResponseBody>

    @PUT("v2/appointments/status")
    @Headers("Accept: application/json")
    fun changeStatus(
        @Header("X-Auth-Token") token: String,
        @Body data: AppointmentStatusRequest
    ): Call<ResponseBody>

    companion object {
        // Created from the shared Retrofit instance on first use and reused after that.
        val api: NotificationService by lazy {
            Networking.retrofit.create(NotificationService::class.java)
        }
    }
}
