/*
 * Wraps the vitalsSections list, where both the list itself and each of its entries may be null.
 */
package client.vital.models.latestvitals

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class LatestVitalsResponse(

	@field:SerializedName("vitalsSections")
	val vitalsSections: List<VitalsSectionsItem?>? = null

):Serializable
