/*
 * Reduces a Retrofit batch-vitals call to one Boolean: true only for a successful response with a
 * non-null body, and false for an error status, an empty body or a failed call.
 */
package com.zaldario.lipid_analyzer.activity

import client.vital.models.BatchVitalResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LipidAnalyzerActivitySyncVitalsClosure(
    private val callback: (Boolean) -> Unit
) : Callback<BatchVitalResponse> {
    override fun onResponse(
        call: Call<BatchVitalResponse>?,
        response: Response<BatchVitalResponse>
    ) {
        callback(response.isSuccessful && response.body() != null)
    }

    override fun onFailure(
        call: Call<BatchVitalResponse>?,
        t: Throwable?
    ) {
        callback(false)
    }
}
