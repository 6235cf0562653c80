package client.tenantConfig.model

/**
 * Report type enum
 */
enum class ReportType {
    /**
     * Gson matches constants by exact name, so renaming breaks parsing of incoming values.
     */
    CAREPLAN_REPORT,
    ABPM_REPORT
}
