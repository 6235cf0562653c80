/*
 * Sealed state of a report: success carries the report request, failure carries a message, or it
 * is still loading.
 */
package com.lanridor.caretaker.patient_summary_report

import client.reports.model.ReportRequest

sealed class GetReportResponse {
    data class Success(
        var reportRequest: ReportRequest
    ) : GetReportResponse()

    data class Failure(
        var message: String
    ) : GetReportResponse()

    /**
     * A singleton object, because the loading state carries no data.
     */
    object Loading : GetReportResponse()
}
