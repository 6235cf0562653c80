/*
 * Appointment flags for patients, SMS, email and guardians, plus a version string, are bound from
 * JSON by Gson.
 */
package client.tenantConfig.model

import com.google.gson.annotations.SerializedName

/**
 * A key absent from the JSON leaves its field null, not false.
 */
data class AppointmentConfig(
    @SerializedName("patientEnabled")
    val patientEnabled: Boolean?,
    @SerializedName("sendSMS")
    val sendSMS: Boolean?,
    @SerializedName("notifyGuardian")
    val notifyGuardian: Boolean?,
    @SerializedName("sendEmail")
    val sendEmail: Boolean?,
    @SerializedName("enableGuardian")
    val enableGuardian: Boolean?,
    @SerializedName("version")
    val version: String?
)
