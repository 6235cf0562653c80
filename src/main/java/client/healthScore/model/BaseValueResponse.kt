/*
 * Gson-mapped base-value response: optional value and message plus a validity flag.
 */
package client.healthScore.model

import com.google.gson.annotations.SerializedName

data class BaseValueResponse(
    @SerializedName("baseValue")
    val baseValue: Int?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("valid")
    val valid: Boolean
)
