/*
 * Two health-score flags mapped by Gson; each is null when its JSON key is missing.
 */
package android.rentador.com.database.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class HealthScoreConfig(
    @SerializedName("can_calculate") val canCalculate: Boolean?,
    @SerializedName("has_health_score") val hasHealthScore: Boolean?
)
