/*
 * Gson-mapped patient onboarding settings, with every field nullable.
 */
package client.tenantConfig.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills the Any? communicationSettings with whatever map, list or primitive the JSON holds.
 */
data class PatientOnboardSettings(
    @SerializedName("communicationMode") val communicationMode: String?,
    @SerializedName("communicationSettings") val communicationSettings: Any?,
    @SerializedName("patientRegistrationModes") val patientRegistrationModes: String?
)
