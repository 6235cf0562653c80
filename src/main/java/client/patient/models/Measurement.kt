/*
 * Holds a numeric value together with its unit, read from JSON by Gson.
 */
package client.patient.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Both fields default to null, so a missing JSON key leaves null.
 */
data class Measurement (
    @SerializedName("unit" ) var unit  : String? = null,
    @SerializedName("value" ) var value : Float? = null
) : Serializable
