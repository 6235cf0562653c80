/*
 * Gson-mapped tenant flags for vitals; each flag stays null when its JSON key is absent.
 */
package android.rentador.com.database.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class VitalConfig(
    @SerializedName("can_add_vital")
    val canAddVital : Boolean?,
    @SerializedName("has_secondary_vitals")
    val hasSecondaryVitals : Boolean?,
    @SerializedName("has_vitals")
    val hasVitals : Boolean?


)
