/*
 * Serializable Gson model holding a template's option strings and its image field settings, both
 * nullable.
 */
package client.vital.models.latestvitals

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Template(
	@SerializedName("options")
	val options: List<String>? = null,

	@SerializedName("imageFieldProperties")
	val imageFieldProperties: List<ImageFieldPropertiesItem>? = null
) :Serializable
