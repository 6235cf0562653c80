/*
 * User permission flags parsed by Gson; two are nullable, has_secure_config is not.
 */
package android.rentador.com.database.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class UserConfig(
    @SerializedName("can_add_user") val canAddUser: Boolean?,
    @SerializedName("has_register") val hasRegister: Boolean?,
    @SerializedName("has_secure_config") val hasSecureConfig: Boolean = false
    )
