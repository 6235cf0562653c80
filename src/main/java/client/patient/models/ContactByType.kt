/*
 * Serializable value holding one contact's name, mobile numbers, email and type.
 */
package client.patient.models

import java.io.Serializable

data class ContactByType(
    val name : String,
    val mobileNumbers : MutableList<String>,
    val email : String,
    val type : String
) : Serializable
