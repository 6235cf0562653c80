/*
 * Wraps the secondary vitalsSections list; unlike LatestVitalsResponse, its entries are non-null
 * and the class isn't Serializable.
 */
package client.vital.models.latestvitals

import com.google.gson.annotations.SerializedName

data class SecondaryVitalsResponse(

	@field:SerializedName("vitalsSections")
	val vitalsSections: List<SecondaryVitalsSectionItem>?=null
)
