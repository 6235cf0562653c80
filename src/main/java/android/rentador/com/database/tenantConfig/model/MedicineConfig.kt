/*
 * Four medicine and prescription flags mapped by Gson from their JSON keys.
 */
package android.rentador.com.database.tenantConfig.model

import com.google.gson.annotations.SerializedName

/**
 * Every flag is nullable, so an absent key gives null rather than false.
 */
data class MedicineConfig(
    @SerializedName("can_add_medicine") val canAddMedicine: Boolean?,
    @SerializedName("can_add_prescription") val canAddPrescription: Boolean?,
    @SerializedName("has_medicines") val hasMedicines: Boolean?,
    @SerializedName("has_prescriptions") val hasPrescriptions: Boolean?
)
