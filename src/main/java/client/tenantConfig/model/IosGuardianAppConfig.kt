/*
 * Holds the iOS app settings of a tenant configuration as Gson reads them from JSON. Each property
 * maps to the JSON key named in its SerializedName, so a property can be renamed without changing
 * the JSON format.
 */
package client.tenantConfig.model

import com.google.gson.annotations.SerializedName

/**
 * Properties typed Any? accept any JSON value, which Gson turns into a String, Double, Boolean,
 * map or list. Only colorConfiguration, healthScoreEnabled, regEnabled and storeUrl have fixed
 * types. A key missing from the JSON leaves its property null.
 */
data class IosGuardianAppConfig(
    @SerializedName("appStoreEmailAccount")
    val appStoreEmailAccount: Any?,
    @SerializedName("appVersion")
    val appVersion: Any?,
    @SerializedName("buildNumber")
    val buildNumber: Any?,
    @SerializedName("bundleId")
    val bundleId: Any?,
    @SerializedName("colorConfiguration")
    val colorConfiguration: ColorConfiguration?,
    @SerializedName("description")
    val description: Any?,
    @SerializedName("firebaseConfig")
    val firebaseConfig: Any?,
    @SerializedName("firebaseSettingsFileUrl")
    val firebaseSettingsFileUrl: Any?,
    @SerializedName("healthScoreEnabled")
    val healthScoreEnabled: Boolean?,
    @SerializedName("iconImageUrl")
    val iconImageUrl: Any?,
    @SerializedName("itcID")
    val itcID: Any?,
    @SerializedName("name")
    val name: Any?,
    @SerializedName("regEnabled")
    val regEnabled: Boolean?,
    @SerializedName("splashImageUrl")
    val splashImageUrl: Any?,
    @SerializedName("storeUrl")
    val storeUrl: String?,
    @SerializedName("teamId")
    val teamId: Any?,
    @SerializedName("teamName")
    val teamName: Any?
)
