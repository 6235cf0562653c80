/*
 * Body for the discontinue call. Every field is nullable and starts as null, and by default Gson
 * leaves null fields out of the JSON.
 */
package client.medicines.models

import com.google.gson.annotations.SerializedName

class DiscontinueRequest {
    @SerializedName("discontinuedBy")
    var discontinuedBy: String? = null
    @SerializedName("discontinuedOn")
    var discontinuedOn: Long? = null
    @SerializedName("patientId")
    var patientId: String? = null
    @SerializedName("reasonToDiscontinue")
    var reasonToDiscontinue: String? = null
    @SerializedName("userMedicineId")
    var userMedicineId: String? = null

}
