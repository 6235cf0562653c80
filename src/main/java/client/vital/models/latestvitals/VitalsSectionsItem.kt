/*
 * Groups a vital blueprint with its readings; either may be null.
 */
package client.vital.models.latestvitals

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * SerializedName fixes the JSON keys Gson reads and writes.
 */
data class VitalsSectionsItem(

	@field:SerializedName("vitalBlueprint")
	val vitalBlueprint: VitalBlueprint? = null,

	@field:SerializedName("vitals")
	val vitals: List<VitalsItem>? = null
) : Serializable
