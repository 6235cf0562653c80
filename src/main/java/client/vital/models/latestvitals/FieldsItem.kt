/*
 * Describes one vital field by its key, label, unit, data type, whether a graph is required and
 * its actuations, with every value optional.
 */
package client.vital.models.latestvitals

import com.google.gson.annotations.SerializedName

/**
 * Unlike its neighbours this class is not Serializable, and each SerializedName repeats its
 * property name, so Gson reads the same JSON keys.
 */
data class FieldsItem(

	@field:SerializedName("unit")
	val unit: String? = null,

	@field:SerializedName("dataType")
	val dataType: VitalDataType? = null,

	@field:SerializedName("actuations")
	val actuations: List<ActuationsItem>? = null,

	@field:SerializedName("graphRequired")
	val graphRequired: Boolean? = null,

	@field:SerializedName("label")
	val label: String? = null,

	@field:SerializedName("type")
	val type: String? = null,

	@field:SerializedName("key")
	val key: String? = null

)
