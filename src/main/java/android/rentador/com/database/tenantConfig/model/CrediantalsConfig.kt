/*
 * Holds two nullable flags, embedded as columns of each stored Configuration row.
 */
package android.rentador.com.database.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class CrediantalsConfig(
    @SerializedName("can_upload")
    val canUpload: Boolean?,
    @SerializedName("has_credentials")
    val hasCredentials: Boolean?
)
