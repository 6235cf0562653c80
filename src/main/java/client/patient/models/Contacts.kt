/*
 * Groups chat contacts by role: the JSON key "patient" fills the single patients entry, while
 * caretakers and guardians hold lists.
 */
package client.patient.models

import com.google.gson.annotations.SerializedName

data class Contacts(
    @SerializedName("patient") val patients : ContactWithChatDetails? = null,
    @SerializedName("caretakers") val caretakers : MutableList<ContactWithChatDetails>? = null,
    @SerializedName("guardians") val guardians : MutableList<ContactWithChatDetails>? = null
)
