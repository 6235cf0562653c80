/*
 * Bundles several Vital records with two optional settings into one Serializable object whose JSON
 * names match the property names.
 */
package client.vital.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class BatchVitalRequest : Serializable {
    @SerializedName("vitals")
    var vitals: List<Vital>? = null

    @SerializedName("conflictResolution")
    var conflictResolution: String? = null

    @SerializedName("shouldWaitForOperation")
    var shouldWaitForOperation: Boolean? = null

}
