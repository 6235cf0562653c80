/*
 * Carries one preliminary assessment record as Gson parses it, with its date fields held as Long
 * values.
 */
package client.patient.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * No field has a default, so Kotlin callers must pass every argument; applicationId is Any?, so
 * Gson stores whatever JSON type arrives, such as a String or a Double for a number.
 */
data class PrelimAssessment(
    @SerializedName("active")
    val active: Boolean?,
    @SerializedName("applicationId")
    val applicationId: Any?,
    @SerializedName("archived")
    val archived: Boolean?,
    @SerializedName("assesmentDate")
    val assesmentDate: Long?,
    @SerializedName("assesmentForm")
    val assesmentForm: AssesmentForm?,
    @SerializedName("createdOn")
    val createdOn: Long?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("patientId")
    val patientId: String?,
    @SerializedName("tenantId")
    val tenantId: String?,
    @SerializedName("updatedOn")
    val updatedOn: Long?
) : Serializable
