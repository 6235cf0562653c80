package com.ralviRex

import client.vital.models.Vital

/** The state of posting a recognised vital: under way, saved (with the message to show) or failed. */
sealed class PostVitalResponse {
    object IsLoading : PostVitalResponse()
    data class Success(val result: String, val vital: Vital) : PostVitalResponse()
    data class Error(val message: String, val vital: Vital) : PostVitalResponse()
}
