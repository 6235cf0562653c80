package client.prescription.models

import client.medicines.models.UserMedicine
import com.google.gson.annotations.SerializedName

/**
 * Body for creating a new prescription. Includes only the pertinent fields.
 */
class PrescriptionCreateRequest {

    /**
     * Null fields here are sent as-is; this class sets no defaults.
     */
    @SerializedName("patientId")
    var patientId: String? = null

    @SerializedName("medicines")
    var medicines : List<UserMedicine>? = null

    @SerializedName("createdOn")
    var createdOn : Long? = null

    /**
     * Unlike Prescription, the medicines list is keyed "medicines" here.
     */
    @SerializedName("createdBy")
    var createdBy : String? = null
}
