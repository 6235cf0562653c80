/*
 * Holds the single optional string value that ActuationsItem carries as its parameters.
 */
package client.vital.models.latestvitals

import java.io.Serializable

data class Parameters(

	val value: String? = null
) : Serializable
