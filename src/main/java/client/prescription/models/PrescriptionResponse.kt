/*
 * Gson wrapper returned by the v3 patient prescription list, holding the prescriptions with
 * totalCount and offset.
 */
package client.prescription.models

import com.google.gson.annotations.SerializedName

class PrescriptionResponse(
    @SerializedName("totalCount")
    var totalCount: Int = 0,

    @SerializedName("offset")
    var offset: Int = 0,

    @SerializedName("result")
    var result: ArrayList<Prescription>? = null
)
