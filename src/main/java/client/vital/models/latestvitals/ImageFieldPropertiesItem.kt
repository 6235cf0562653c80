/*
 * Pairs an image label with its url, both read from the same-named JSON keys and both nullable.
 */
package client.vital.models.latestvitals

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ImageFieldPropertiesItem(

	@field:SerializedName("label")
	val label: String? = null,

	@field:SerializedName("url")
	val url: String? = null

):Serializable
