/*
 * Gson-mapped caretaker record; every field is nullable and defaults to null, so missing JSON keys
 * leave it null.
 */
package client.caretaker

import com.google.gson.annotations.SerializedName

data class CareTaker(
    @SerializedName("tenantId")
    var tenantId: String? = null,
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("caretakerId")
    val caretakerId: String? = null,
    @SerializedName("userId")
    val userId: String? = null,
    @SerializedName("status")
    val status: String? = null
)
