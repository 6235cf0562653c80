/*
 * A Gson-mapped reading whose capitalised JSON keys map to three strings declared non-null in
 * Kotlin.
 */
package com.valberia.abpm.vo

import com.google.gson.annotations.SerializedName

data class ABPMData(

		@field:SerializedName("DiastolicPressure")
		var diastolicPressure: String,

		@field:SerializedName("SystolicPressure")
		var systolicPressure: String,

		@field:SerializedName("Date")
		var date: String
)
