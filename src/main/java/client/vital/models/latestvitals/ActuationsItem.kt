/*
 * Holds one actuation's type string and its Parameters, and every field may be null.
 */
package client.vital.models.latestvitals

import java.io.Serializable

data class ActuationsItem(

	val type: String? = null,

	val parameters: Parameters? = null
) : Serializable
