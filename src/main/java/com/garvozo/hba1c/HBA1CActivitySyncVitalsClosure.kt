package com.garvozo.hba1c

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HBA1CActivitySyncVitalsClosure(private val onResult: (Boolean) -> Unit) : Callback<Any?> {
    override fun onResponse(call: Call<Any?>?, response: Response<Any?>) {
        onResult(response.isSuccessful && response.body() != null)
    }

    override fun onFailure(call: Call<Any?>?, t: Throwable?) {
        onResult(false)
    }
}
