/*
 * Pairs a question's text with its answer options, as an AddVitalModels item.
 */
package com.ralviRex

data class VitalContext(
    val question: String,
    val answer: VitalAnswer
) : AddVitalModels
