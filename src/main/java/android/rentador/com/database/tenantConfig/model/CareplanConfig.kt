package android.rentador.com.database.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class CareplanConfig(
        @SerializedName("has_careplan") val hasCareplan: Boolean?,
        @SerializedName("can_assign_careplan") val canAssignCareplan: Boolean? = true
)
