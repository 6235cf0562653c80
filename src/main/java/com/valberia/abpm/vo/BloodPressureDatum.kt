/*
 * One blood-pressure record as Gson reads it. Every capitalised JSON key maps to a nullable
 * String, so pressures, pulse, modes and the date remain unparsed text. Every parameter has a
 * default, so the class has a no-argument constructor and absent keys stay null.
 */
package com.valberia.abpm.vo

import com.google.gson.annotations.SerializedName

class BloodPressureDatum(

        @field:SerializedName("WorkingMode")
        var workingMode: String? = null,

        @field:SerializedName("MeasureMode")
        var measureMode: String? = null,

        @field:SerializedName("Date")
        var date: String? = null,

        @field:SerializedName("Status")
        var status: String? = null,

        @field:SerializedName("SystolicPressure")
        var systolicPressure: String? = null,

        @field:SerializedName("DiastolicPressure")
        var diastolicPressure: String? = null,

        @field:SerializedName("AvgPressure")
        var avgPressure: String? = null,

        @field:SerializedName("PulseRate")
        var pulseRate: String? = null
)
