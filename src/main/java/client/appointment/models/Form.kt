/*
 * Gson-mapped record of a form's name, url and type, all declared as non-null strings.
 */
package client.appointment.models

import com.google.gson.annotations.SerializedName

data class Form(
    @SerializedName("name") val name: String,
    @SerializedName("url") val url: String,
    @SerializedName("type") val type: String
)
