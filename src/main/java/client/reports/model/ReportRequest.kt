/*
 * Holds a report request's ids, file name, status, context and creation and update timestamps.
 */
package client.reports.model

data class ReportRequest(
    var id: String?,
    var requestId: String?,
    var fileName: String?,
    var status: String,
    var reportContext: String?,
    var createdOn: Long,
    var updatedOn: Long
)
