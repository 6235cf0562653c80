/*
 * Carries one labelled reading with optional limits, all as nullable strings.
 */
package com.lanridor.caretaker.timeline

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Defaults treat the value as STRING and request a graph.
 */
@Parcelize
data class VitalReadings(
    val value: String? = null,
    val label: String? = null,
    val unit: String? = null,
    val minLimit: String? = null,
    val maxLimit: String? = null,
    val dataType: VitalValueType?=VitalValueType.STRING,
    val isGraphRequired: Boolean? = true
) : Parcelable
