package client.prescription.models

import client.medicines.models.UserMedicine
import com.google.gson.annotations.SerializedName

/*******************************************
 * Basic object used to represent different prescriptions.
 * Each prescription is composed of 1 or more user medicines (the medications that underlie a
 * prescription - e.g. oxycodone).
 */
class Prescription {
  @SerializedName("active")
  var active: Boolean? = null

  @SerializedName("applicationId")
  var applicationId: String? = null

  @SerializedName("archived")
  var archived: Boolean? = null

  @SerializedName("createdOn")
  var createdOn: Long? = null

  /**
   * Each entity points at a user medicine by id rather than embedding it.
   */
  @SerializedName("entities")
  var entities: List<PrescriptionEntity>? = null

  @SerializedName("externalId")
  var externalId: String? = null

  @SerializedName("id")
  var id: String? = null

  @SerializedName("patientId")
  var patientId: String? = null

  @SerializedName("prescribedBy")
  var prescribedBy: String? = null

  @SerializedName("prescriberId")
  var prescriberId: String? = null

  @SerializedName("tenantId")
  var tenantId: String? = null

  @SerializedName("updatedOn")
  var updatedOn: Long? = null

  /**
   * Every field is nullable, so any key missing from the JSON stays null rather than failing
   * parsing.
   */
  @SerializedName("userMedicines")
  var userMedicines: ArrayList<UserMedicine>? = null
}
