/*
 * Carries adherence results for one user medicine: taken and not-taken counts, a percentage, an
 * on-track flag and a message, linked to a user, care plan and intervention.
 */
package client.medicines.models

import com.google.gson.annotations.SerializedName

class MedicineAdherence {
    @SerializedName("careplanEnabled")
    var careplanEnabled: Boolean = false

    @SerializedName("careplanId")
    var careplanId: String? = null

    @SerializedName("interventionId")
    var interventionId: String? = null

    @SerializedName("medicineName")
    var medicineName: String? = null

    @SerializedName("message")
    var message: String? = null
    
    /**
     * The counts and the percentage are nullable, so a missing value stays null, unlike the two
     * Booleans, which fall back to false.
     */
    @SerializedName("notTakenCount")
    var notTakenCount: Int? = null

    @SerializedName("onTrack")
    var onTrack: Boolean = false

    @SerializedName("percentage")
    var percentage: Double? = null

    @SerializedName("takenCount")
    var takenCount: Int? = null
    
    @SerializedName("userId")
    var userId: String? = null

    @SerializedName("userMedicineId")
    var userMedicineId: String? = null
}
