/*
 * Represents a report request as loading, success with an optional request id, or failure with a
 * message.
 */
package com.lanridor.caretaker.patient_summary_report

sealed class RequestReportResponse {
    object Loading : RequestReportResponse()
    data class Success(var requestId:String?):RequestReportResponse()
    data class Failure(var message:String): RequestReportResponse()
}
