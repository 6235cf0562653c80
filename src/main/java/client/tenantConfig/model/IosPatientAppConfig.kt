/*
 * Holds a tenant's iOS patient app settings as Gson reads them from JSON, with each property bound
 * to the key in its annotation. Properties typed Any? keep whatever JSON shape arrives, such as a
 * string, number or nested map, so callers must check the runtime type before use.
 */
package client.tenantConfig.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON leaves null. Only colorConfiguration
 * parses into a model class, and only healthScoreEnabled, regEnabled and storeUrl have concrete
 * types.
 */
data class IosPatientAppConfig (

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
