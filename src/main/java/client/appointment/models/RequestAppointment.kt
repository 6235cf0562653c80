/*
 * Holds an appointment request whose properties Gson maps to JSON keys of the same name.
 */
package client.appointment.models

import com.google.gson.annotations.SerializedName

/**
 * Only id defaults to null and may be left out when building a request, while every other field
 * must be supplied.
 */
data class RequestAppointment (
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("tenantId")
    val tenantId: String,

    @SerializedName("patientId")
    val patientId: String,

    @SerializedName("patientName")
    val patientName: String,

    @SerializedName("status")
    val status: String,

    @SerializedName("startTime")
    val startTime: Long,

    @SerializedName("requestedById")
    val requestedById: String,

    @SerializedName("requestedByAccountType")
    val requestedByAccountType: String,

    @SerializedName("serviceIds")
    val serviceIds: List<String>
)
