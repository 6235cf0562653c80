/*
 * Holds an iOS caretaker app's tenant settings as Gson reads them from JSON, with each property
 * bound to its key by @SerializedName.
 */
package client.tenantConfig.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON leaves null. Gson fills the Any?
 * fields with whatever JSON type arrives (string, Double for numbers, Boolean, list or map), so
 * callers must check the type before use.
 */
data class IosCaretakerConfig(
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
    val iconImageUrl: String?,
    @SerializedName("itcID")
    val itcID: Any?,
    @SerializedName("name")
    val name: Any?,
    @SerializedName("regEnabled")
    val regEnabled: Boolean?,
    @SerializedName("splashImageUrl")
    val splashImageUrl: String?,
    @SerializedName("storeUrl")
    val storeUrl: String?,
    @SerializedName("teamId")
    val teamId: Any?,
    @SerializedName("teamName")
    val teamName: Any?
)
