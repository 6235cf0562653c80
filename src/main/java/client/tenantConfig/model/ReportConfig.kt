package client.tenantConfig.model

import com.google.gson.annotations.SerializedName

/**
 * Report configuration model
 */
data class ReportConfig(
    @SerializedName("type")
    var type: ReportType? = null,

    @SerializedName("enabled")
    var isEnabled: Boolean = false
)
