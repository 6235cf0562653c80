/*
 * Carries a participant's id, name, type and picture URL as Gson reads them, all nullable.
 */
package client.timeLine.models

import com.google.gson.annotations.SerializedName

data class ParticipantSummary(
    @SerializedName("id")
    val id: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("participantType")
    val participantType: String?,
    @SerializedName("profilePicURL")
    val profilePicURL: String?
)
