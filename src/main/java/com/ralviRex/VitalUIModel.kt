/*
 * Holds display data for one vital; context defaults to an empty list, the other fields to null.
 */
package com.ralviRex

import java.util.ArrayList

data class VitalUIModel(
  val title: String? = null,
  val vitalType: String? = null,
  val readings: ArrayList<VitalReadings>? = null,
  val context: ArrayList<VitalContext>? = ArrayList()
)
