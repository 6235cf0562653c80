/*
 * Gson fills this with a tenant's Android caretaker app settings, and every field is nullable, so
 * a missing key gives null.
 */
package client.tenantConfig.model

import com.google.gson.annotations.SerializedName

/**
 * Only colorConfiguration, regEnabled, storeUrl and version have fixed types; the Any? fields take
 * Gson's generic values, such as String, Double for numbers, or maps for objects.
 */
data class AndroidCaretakerAppConfig(


	@SerializedName("colorConfiguration")
	val colorConfiguration: ColorConfiguration?,

		@SerializedName("description")
	val description: Any?,

		@SerializedName("firebaseConfig")
	val firebaseConfig: Any?,

		@SerializedName("firebaseSettingsFileUrl")
	val firebaseSettingsFileUrl: Any?,

		@SerializedName("iconImageUrl")
	val iconImageUrl: Any?,

		@SerializedName("keystorePassword")
	val keystorePassword: Any?,

		@SerializedName("keystoreUrl")
	val keystoreUrl: Any?,

		@SerializedName("name")
	val name: Any?,

		@SerializedName("packageName")
	val packageName: Any?,

		@SerializedName("regEnabled")
	val regEnabled: Boolean?,

		@SerializedName("splashImageUrl")
	val splashImageUrl: Any?,

		@SerializedName("storeUrl")
	val storeUrl: String?,

		@SerializedName("version")
	val version: Int?,

		@SerializedName("versionName")
	val versionName: Any?
)
