/*
 * Turns the result of a batch vital upload call into one boolean: true only for a successful HTTP
 * status with a non-null body, and false for any other status or a failed call.
 */
package com.garvozo.hba1c

import client.vital.models.BatchVitalResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HBA1CActivitySyncVitalsClosure(private val onResult: (Boolean) -> Unit) : Callback<BatchVitalResponse> {
    override fun onResponse(call: Call<BatchVitalResponse>?, response: Response<BatchVitalResponse>) {
        onResult(response.isSuccessful && response.body() != null)
    }

    override fun onFailure(call: Call<BatchVitalResponse>?, t: Throwable?) {
        onResult(false)
    }
}
