/*
 * Serializable Gson model of completed and incomplete action counts for one item type, with a rate
 * indicator and message; absent JSON keys leave fields null.
 */
package client.patient.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ActionItemsSummaryItem(
        @SerializedName("completedActionItems")
        val completedActionItems: Int? = null,
        @SerializedName("itemType")
        val itemType: String? = null,
        @SerializedName("rateIndicator")
        val rateIndicator: String? = null,
        @SerializedName("message")
        val message: String? = null,
        @SerializedName("incompleteActionItems")
        val incompleteActionItems: Int? = null
) : Serializable
