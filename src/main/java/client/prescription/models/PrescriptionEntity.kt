/*
 * Gson model pairing an entity type string with a user medicine id.
 */
package client.prescription.models

import com.google.gson.annotations.SerializedName

class PrescriptionEntity {
  @SerializedName("type")
  var type: String? = null

  @SerializedName("userMedicineId")
  var userMedicineId: String? = null
}
