/*
 * Pairs one appointment with its interventions and service names, as decoded from one JSON
 * payload.
 */
package client.appointment.models

import com.google.gson.annotations.SerializedName

/**
 * serviceNames is a var, so it can be replaced after parsing. This class is not Serializable.
 */
data class AppointmentResponse(
    @SerializedName("appointment")
    val appointment: Appointment?,
    @SerializedName("interventionList")
    val interventionList: List<Intervention>?,
    @SerializedName("serviceNames")
    var serviceNames: List<String>?
)
