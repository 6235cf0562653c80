/*
 * Holds a video call record read by Gson from JSON; it has the same fields as TmsSummaryEntity
 * except notes.
 */
package client.timeLine.models

import com.google.gson.annotations.SerializedName

data class VideoCallEntity(
  @SerializedName("callDuration")
  val callDuration: Int?,
  @SerializedName("calledById")
  val calledById: String?,
  @SerializedName("calledOn")
  val calledOn: Long?,
  @SerializedName("event")
  val event: String?,
  @SerializedName("participantSummaries")
  val participantSummaries: List<ParticipantSummary>?
)
