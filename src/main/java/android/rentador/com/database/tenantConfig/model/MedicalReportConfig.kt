/*
 * Medical report flag mapped from has_medical_report; null when the key is missing.
 */
package android.rentador.com.database.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class MedicalReportConfig(@SerializedName("has_medical_report") val hasMedicalReport: Boolean?)
