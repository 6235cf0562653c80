/*
 * Patient summary flag from has_patient_summary; null when the key is absent.
 */
package android.rentador.com.database.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class PatientSummaryConfig(@SerializedName("has_patient_summary") val hasPatientSummary: Boolean?)
