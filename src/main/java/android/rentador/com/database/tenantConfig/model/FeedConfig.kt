/*
 * Two tenant feed flags mapped by Gson; each is null when its key is missing.
 */
package android.rentador.com.database.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class FeedConfig(
    @SerializedName("can_search_config") val canSearchConfig: Boolean?,
    @SerializedName("has_feed") val hasFeed: Boolean?
)
