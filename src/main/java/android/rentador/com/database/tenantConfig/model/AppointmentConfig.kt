/*
 * Gson maps appointment flags into this class, and each flag stays nullable, so a missing key
 * differs from false.
 */
package android.rentador.com.database.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class AppointmentConfig(
        @SerializedName("can_chat") val canChat: Boolean?,
        @SerializedName("can_request") val canRequest: Boolean?,
        @SerializedName("has_appointments") val hasAppointments: Boolean?
)
