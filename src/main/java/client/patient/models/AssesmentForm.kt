/*
 * Serializable Gson model of an assigned assessment form; id lacks SerializedName, so Gson matches
 * its field name.
 */
package client.patient.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AssesmentForm(
    @SerializedName("assignedOn")
    val assignedOn: Long?,
    @SerializedName("createdOn")
    val createdOn: Long?,
    val id: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("updatedOn")
    val updatedOn: Long?
) : Serializable
