/*
 * Gson-mapped holder for one section's list of vital timeline entries, which may be null.
 */
package client.vital.models.latestvitals

import client.timeLine.models.VitalTimeLineModel

import com.google.gson.annotations.SerializedName

data class SecondaryVitalsSectionItem(
	@SerializedName("vitals")
	val vitals: List<VitalTimeLineModel>? = null
)
