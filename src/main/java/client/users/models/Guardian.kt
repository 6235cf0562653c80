package client.users.models

import com.google.gson.annotations.SerializedName

/**
 * A guardian of a patient, as ChatService.getGuardiansForPatient lists them; like
 * CareTakerUserResponse it holds only what the chat participant list shows.
 */
data class Guardian(
    @SerializedName("id")
    val id: String,
    @SerializedName("firstName")
    val firstName: String?,
    @SerializedName("lastName")
    val lastName: String?
)
