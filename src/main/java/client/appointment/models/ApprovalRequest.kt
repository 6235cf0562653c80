/*
 * Gson body linking an appointment and user to a status; only status lacks a default.
 */
package client.appointment.models

import com.google.gson.annotations.SerializedName

data class ApprovalRequest(
    @SerializedName("appointmentId")
    var appointmentId: String? = null,
    @SerializedName("userId")
    var userId: String? = null,
    @SerializedName("status")
    var status: String?
)
