/*
 * Pairs one care plan with its action-item summaries, both nullable and read from matching JSON
 * keys.
 */
package client.patient.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CareplanSummary(@SerializedName("careplan") val careplan: Careplan? = null,
                           @SerializedName("actionItemsSummary") val actionItemsSummary: List<ActionItemsSummaryItem>? = null) : Serializable
