/*
 * Gson-mapped body of getHIScore holding total and maximum score, grade thresholds, notices and
 * past calculations; every field and list element may be null.
 */
package client.healthScore.model

import com.google.gson.annotations.SerializedName

data class HealthScoreResponse(
    @SerializedName("gradeScale")
    val gradeScale: GradeScale?,
    @SerializedName("notices")
    val notices: List<Notice?>?,
    @SerializedName("outOfScore")
    val outOfScore: Int?,
    @SerializedName("scoreCalculationHistory")
    val scoreCalculationHistory: List<ScoreCalculationHistory?>?,
    @SerializedName("totalScore")
    val totalScore: Int?
)
