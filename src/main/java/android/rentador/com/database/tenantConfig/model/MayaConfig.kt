/*
 * Gson maps has_maya here; non-null and mutable, so a missing key leaves it false.
 */
package android.rentador.com.database.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class MayaConfig(@SerializedName("has_maya") var isMayaEnabled: Boolean)
