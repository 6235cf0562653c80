/*
 * Gson maps this JSON block into three nullable flags and a version number; absent keys stay null,
 * not false or zero.
 */
package client.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class MedicineSettings (
    @SerializedName("canCaretakerCreatePrescription")
    val canCaretakerCreatePrescription: Boolean?,
    @SerializedName("canUserAddMedicine")
    val canUserAddMedicine: Boolean?,
    @SerializedName("enabled")
    val enabled: Boolean?,
    @SerializedName("version")
    val version: Int?
)
