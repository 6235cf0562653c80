/*
 * Holds the activityEnabled flag, left null when the JSON omits it.
 */
package client.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class ActivityConfig(


	@SerializedName("activityEnabled")
	val activityEnabled: Boolean?
)
