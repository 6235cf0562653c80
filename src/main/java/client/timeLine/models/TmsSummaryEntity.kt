/*
 * Holds one call summary that Gson reads from JSON, matching keys by each @SerializedName.
 */
package client.timeLine.models

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a missing JSON key leaves that field null.
 */
data class TmsSummaryEntity(
    @SerializedName("callDuration")
    val callDuration: Int?,
    @SerializedName("calledById")
    val calledById: String?,
    @SerializedName("calledOn")
    val calledOn: Long?,
    @SerializedName("event")
    val event: String?,
    @SerializedName("participantSummaries")
    val participantSummaries: List<ParticipantSummary>?,
    @SerializedName("notes")
    val notes: String?
)
