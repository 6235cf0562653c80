/*
 * Groups the sections of a patient summary that Gson fills from JSON; any section missing from the
 * payload stays null.
 */
package client.patient.models

import client.users.models.User
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The property assessment reads the JSON key prelimAssesment, so renaming that annotation string
 * stops it being filled.
 */
data class PatientSummaryResponse(
    @SerializedName("careplanSummary"    ) val careplanSummary    : CareplanSummary?    = null,
    @SerializedName("upcomingAppointment") val upcomingAppointment: UpcomingAppointment? = null,
    @SerializedName("userDetails"        ) val userDetails        : User?        = null,
    @SerializedName("healthScore"        ) val healthScore        : HealthScore?        = null,
    @SerializedName("prelimAssesment"    ) val assessment    : PrelimAssessment? = null
) : Serializable
