/*
 * Holds a user's id, names and type, and is Serializable for Java serialization.
 */
package client.users.models

import java.io.Serializable

data class CareTakerUserResponse(
    var id: String,
    var firstName: String,
    var lastName: String,
    var type: String
) : Serializable
