/*
 * Serializable health condition and symptoms pair; symptoms is bound to the JSON key spelled
 * "symoptoms".
 */
package client.patient.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Diagnosis(
    @SerializedName("healthCondition") val healthCondition: String? = null,
    @SerializedName("symoptoms") val symptoms: String? = null
) : Serializable
