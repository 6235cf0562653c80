package com.zaldario.lipid_analyzer.activity

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LipidAnalyzerActivitySyncVitalsClosure(
    private val callback: (Boolean) -> Unit
) : Callback<Any> {
    override fun onResponse(
        call: Call<Any>?,
        response: Response<Any>
    ) {
        callback(response.isSuccessful && response.body() != null)
    }

    override fun onFailure(
        call: Call<Any>?,
        t: Throwable?
    ) {
        callback(false)
    }
}
