/*
 * Nullable integer thresholds for four grades, read by Gson from the health score response's
 * gradeScale.
 */
package client.healthScore.model

import com.google.gson.annotations.SerializedName

data class GradeScale(
    @SerializedName("high")
    val high: Int?,
    @SerializedName("low")
    val low: Int?,
    @SerializedName("medium")
    val medium: Int?,
    @SerializedName("veryHigh")
    val veryHigh: Int?
)
