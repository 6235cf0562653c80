/*
 * Paged medstats wrapper. totalCount and offset default to 0, and result stays null when absent.
 */
package client.medicines.models

import com.google.gson.annotations.SerializedName

data class MedicineResponse(
    @SerializedName("totalCount") var totalCount: Int = 0,
    @SerializedName("offset") var offset : Int     = 0,
    @SerializedName("result") var result  : List< UserMedicinesResponse >? = null
)
