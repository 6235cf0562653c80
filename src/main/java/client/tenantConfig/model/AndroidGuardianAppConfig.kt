/*
 * Holds an Android guardian app's settings as Gson parses them from JSON, with each property bound
 * by @SerializedName to its JSON key; all properties are nullable, so a missing key becomes null.
 */
package client.tenantConfig.model

import com.google.gson.annotations.SerializedName

/**
 * Properties typed Any? hold whatever Gson builds for the value, such as a String, a Double for a
 * number, or a map for a JSON object.
 */
data class AndroidGuardianAppConfig(
    @SerializedName("colorConfiguration")
    val colorConfiguration: ColorConfiguration?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("firebaseConfig")
    val firebaseConfig: String?,
    @SerializedName("firebaseSettingsFileUrl")
    val firebaseSettingsFileUrl: Any?,
    @SerializedName("iconImageUrl")
    val iconImageUrl: Any?,
    @SerializedName("keystorePassword")
    val keystorePassword: Any?,
    @SerializedName("keystoreUrl")
    val keystoreUrl: Any?,
    @SerializedName("name")
    val name: Any?,
    @SerializedName("packageName")
    val packageName: Any?,
    @SerializedName("regEnabled")
    val regEnabled: Boolean?,
    @SerializedName("splashImageUrl")
    val splashImageUrl: Any?,
    @SerializedName("storeUrl")
    val storeUrl: String?,
    @SerializedName("version")
    val version: Int?,
    @SerializedName("versionName")
    val versionName: Any?
)
