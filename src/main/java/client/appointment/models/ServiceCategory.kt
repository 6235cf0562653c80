package client.appointment.models

import com.google.gson.annotations.SerializedName

/**
 * A tenant's service category, as listed by AppointmentService.getServiceCategoryForAppointment.
 * Both fields are non-null for the request screens, which capitalise the name directly; Gson can
 * still leave them null, so callers drop categories without a name.
 */
data class ServiceCategory(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String
)
