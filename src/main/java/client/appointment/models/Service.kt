package client.appointment.models

import com.google.gson.annotations.SerializedName

/**
 * One service of a service category, as listed by AppointmentService.getServicesFromCategory.
 * name, id and serviceId are non-null because the request screens hand them straight to their
 * UI models; Gson can still leave them null, which is why callers drop entries without a name.
 */
data class Service(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("description") val description: String?,
    @SerializedName("serviceId") val serviceId: String
)
