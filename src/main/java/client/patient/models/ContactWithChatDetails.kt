/*
 * Gson-mapped pair of an optional user and chat session id, both defaulting to null.
 */
package client.patient.models

import client.users.models.User
import com.google.gson.annotations.SerializedName

data class ContactWithChatDetails(
    @SerializedName("user") val userDetails : User? = null,
    @SerializedName("chatSessionId") val  chatSessionId : String? = null
)
