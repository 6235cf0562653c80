/*
 * Gson maps the assessment flag into this class from has_assessment, and it may be null.
 */
package android.rentador.com.database.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class AssessmentConfig(
        @SerializedName("has_assessment") val hasAssessment: Boolean?
)
