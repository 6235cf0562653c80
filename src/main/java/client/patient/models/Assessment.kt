/*
 * Serializable Gson model holding an assessment's subjective and objective text, both defaulting
 * to null.
 */
package client.patient.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Assessment(
        @SerializedName("subjective")
        val subjective: String? = null,
        @SerializedName("objective")
        val objective: String? = null
) : Serializable
