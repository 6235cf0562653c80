/*
 * Holds a numeric range that Gson fills from the JSON keys maxValue and minValue.
 */
package com.rentador.android.vitals

import com.google.gson.annotations.SerializedName

data class VitalValidation(

	@field:SerializedName("maxValue")
	var maxValue: Double,

	@field:SerializedName("minValue")
	var minValue: Double
)
