/*
 * Six color strings, from background to text, are each bound by Gson to its own JSON key.
 */
package client.tenantConfig.model

import com.google.gson.annotations.SerializedName

/**
 * Values stay unparsed strings, and a missing key gives null.
 */
data class ColorConfiguration(
    @SerializedName("backgroundColor")
    val backgroundColor: String?,
    @SerializedName("primaryColor")
    val primaryColor: String?,
    @SerializedName("primaryDarkColor")
    val primaryDarkColor: String?,
    @SerializedName("secondaryColor")
    val secondaryColor: String?,
    @SerializedName("secondaryDarkColor")
    val secondaryDarkColor: String?,
    @SerializedName("textColor")
    val textColor: String?
)
