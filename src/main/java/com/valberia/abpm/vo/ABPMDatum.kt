/*
 * The top-level Gson shape of an ABPM payload: a root string, optional Info counts and a list of
 * BloodPressureDatum readings.
 */
package com.valberia.abpm.vo

import com.google.gson.annotations.SerializedName

data class ABPMDatum(

        @field:SerializedName("Root")
        var root: String? = null,

        @field:SerializedName("Info")
        var info: List<Info>? = null,

        @field:SerializedName("BloodPressureData")
        var bloodPressureData: List<BloodPressureDatum> = ArrayList()
)
