/*
 * Sealed result states: success with a model and strings, an error with a message, or loading.
 */
package com.ralviRex

sealed class RalviRexResponse {
    data class Success(
        var results: VitalUIModel,
        var values: ArrayList<String>,
    ) : RalviRexResponse()

    data class Error(
        var message: String,
    ) : RalviRexResponse()

    object IsLoading : RalviRexResponse()
}
