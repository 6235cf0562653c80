/*
 * One history entry pairing calculatedOn with a score; both may be null.
 */
package client.healthScore.model

import com.google.gson.annotations.SerializedName

data class ScoreCalculationHistory(
    @SerializedName("calculatedOn")
    val calculatedOn: Long? = 0,
    @SerializedName("score")
    val score: Int?
)
