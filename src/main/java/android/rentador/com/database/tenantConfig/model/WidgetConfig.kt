/*
 * Gson-mapped switches for individual widgets, with one nullable Boolean for each JSON key named
 * in @SerializedName.
 */
package android.rentador.com.database.tenantConfig.model

import com.google.gson.annotations.SerializedName

/**
 * Fields are var, so callers can change a parsed flag in place; null means the key was missing or
 * explicitly null.
 */
data class WidgetConfig(
    @SerializedName("has_todo")
    var isToDoEnabled: Boolean?,

    @SerializedName("has_appointment")
    var isAppointmentEnabled: Boolean?,

    @SerializedName("has_latest_vital")
    var isLatestVitalsEnabled: Boolean?,

    @SerializedName("has_suggestions")
    var isSuggestionsEnabled: Boolean?,

    @SerializedName("has_careplan")
    var  isCareplanEnabled: Boolean?,

    @SerializedName("has_assesment")
    var  isAssessmentEnabled: Boolean?,

    @SerializedName("has_patient_summary")
    var  isPatientSummaryEnabled: Boolean?,

    @SerializedName("has_health_score")
    var  isHealthScoreEnabled: Boolean?

)
