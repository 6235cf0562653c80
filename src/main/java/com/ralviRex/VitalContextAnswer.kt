/*
 * One answer option; isSelected is mutable so adapters can toggle it in place.
 */
package com.ralviRex

data class VitalContextAnswer(val label: String? = null, val imageUrl: String? = null, var isSelected: Boolean = false)
