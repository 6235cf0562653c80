/*
 * Holds one vital row: label, unit, choices and chosen value; a null selectedValue lets the
 * adapter fall back to the first choice or an empty field.
 */
package com.ralviRex

data class VitalReadings(  var value: ArrayList<String>? = ArrayList(),
						   var selectedValue: String? = null,
						   val label: String? = null,
						   val unit: String? = null,
						   val type: String? = null,
						   val dataType: VitalValueType? = VitalValueType.STRING,
						   val isGraphRequired: Boolean? = true) : AddVitalModels
