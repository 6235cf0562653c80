/*
 * Mutable careplan flags. When built in Kotlin without arguments, hasCareplan is null and
 * canAssignCareplan is true.
 */
package android.rentador.com.database.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class CareplanConfig(
        @SerializedName("has_careplan") var hasCareplan: Boolean? = null,
        @SerializedName("can_assign_careplan") var canAssignCareplan: Boolean? = true
)
