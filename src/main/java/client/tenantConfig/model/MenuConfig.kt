/*
 * Gson fills three nullable icon URL strings from matching JSON keys, and any missing key leaves
 * its property null.
 */
package client.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class MenuConfig (
    @SerializedName("caretakerIconUrl")
    val caretakerIconUrl: String?,
    @SerializedName("dashBoardIconUrl")
    val dashBoardIconUrl: String?,
    @SerializedName("patientIconUrl")
    val patientIconUrl: String?
)
