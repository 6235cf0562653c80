/*
 * Pairs a patient User with a relation string, and Gson reads the patient from the userResponseDTO
 * key.
 */
package client.forms.models

import client.users.models.User

import com.google.gson.annotations.SerializedName

data class Dependant(
        @SerializedName("userResponseDTO")
        var patient: User? = null,
        @SerializedName("relation")
        var relation: String? = null
)
