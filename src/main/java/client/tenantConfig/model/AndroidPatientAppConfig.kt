/*
 * Holds an Android patient app's settings as Gson parses them; it uses the same keys as the
 * guardian config, but here name and packageName are String? and firebaseConfig is Any?.
 */
package client.tenantConfig.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON leaves null rather than stopping
 * parsing, and callers must null-check each property before use.
 */
data class AndroidPatientAppConfig(
    @SerializedName("colorConfiguration")
    val colorConfiguration: ColorConfiguration?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("firebaseConfig")
    val firebaseConfig: Any?,
    @SerializedName("firebaseSettingsFileUrl")
    val firebaseSettingsFileUrl: Any?,
    @SerializedName("iconImageUrl")
    val iconImageUrl: Any?,
    @SerializedName("keystorePassword")
    val keystorePassword: Any?,
    @SerializedName("keystoreUrl")
    val keystoreUrl: Any?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("packageName")
    val packageName: String?,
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
