/*
 * Holds a contact's name and mobile, each a required non-null string.
 */
package client.patient.models

import java.io.Serializable

data class Contact(
        val firstName: String,
        val lastName: String,
        val mobile: String
): Serializable
