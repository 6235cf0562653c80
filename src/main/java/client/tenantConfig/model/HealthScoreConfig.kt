/*
 * Health score settings; Gson fills both Any? fields with whatever maps, lists or primitives it
 * parses.
 */
package client.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class HealthScoreConfig(
    @SerializedName("enabled")
    val enabled: Boolean?,
    @SerializedName("healthScore")
    val healthScore: Any?,
    @SerializedName("parameters")
    val parameters: Any?
)
