/*
 * Gson model pairing a UserMedicine with its adherence report and assigner name; assignerName
 * defaults to an empty string.
 */
package client.medicines.models

import com.google.gson.annotations.SerializedName

class UserMedicinesResponse {
    @SerializedName("medInfo")
    var medInfo: UserMedicine?= null

    @SerializedName("adherenceReport")
    var adherenceReport: MedicineAdherence?= null

    @SerializedName("assignerName")
    var assignerName: String? = ""
}
