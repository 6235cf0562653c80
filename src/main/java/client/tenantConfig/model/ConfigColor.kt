/*
 * Holds six color settings that Gson maps from JSON keys of the same names.
 */
package client.tenantConfig.model

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable, so an absent key leaves that color null.
 */
data class ConfigColor (
    @SerializedName("backgroundColor")val backgroundColor : String?,
    @SerializedName("primaryColor")val primaryColor : String?,
    @SerializedName("primaryDarkColor")val primaryDarkColor : String?,
    @SerializedName("secondaryColor")val secondaryColor : String?,
    @SerializedName("secondaryDarkColor")val secondaryDarkColor : String?,
    @SerializedName("textColor")val textColor : String?
)
