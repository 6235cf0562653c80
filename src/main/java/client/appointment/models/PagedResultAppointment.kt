/*
 * Holds one Gson-mapped page of appointments with a total count and an offset.
 */
package client.appointment.models

import com.google.gson.annotations.SerializedName

/**
 * The JSON key result fills the appointment property, which may be null.
 */
data class PagedResultAppointment(
        @SerializedName("totalCount") var totalCount: Int,
        @SerializedName("offset")  var offset: Int,
        @SerializedName("result") var appointment: List<Appointment>?
)
