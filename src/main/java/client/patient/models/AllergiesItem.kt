/*
 * Serializable Gson model of one allergy: name, level and symptom list, each null when absent.
 */
package client.patient.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AllergiesItem(

        @SerializedName("symptoms")
        val symptoms: List<String>? = null,

        @SerializedName("level")
        val level: String? = null,

        @SerializedName("name")
        val name: String? = null
) : Serializable
