/*
 * Content and diet feature flags read by Gson; an absent key gives null, not false.
 */
package client.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class TemplateConfig(
    @SerializedName("contentFeatureEnabled") val contentFeatureEnabled: Boolean?,
    @SerializedName("dietFeatureEnabled") val dietFeatureEnabled: Boolean?
)
