/*
 * Gson request body naming an appointment, a user and a status string, sent under JSON key status.
 */
package client.notification.models

import com.google.gson.annotations.SerializedName

data class AppointmentStatusRequest(
    @SerializedName("appointmentId")
    val appointmentId: String,
    @SerializedName("userId")
    val userId: String,
    @SerializedName("status")
    val appointmentStatus: String
)
