/*
 * Parcelable model that pairs one vital's current reading with its previous reading.
 */
package com.lanridor.caretaker.patientSummaryPage

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Each reading is a time plus its own list of key-value parameters.
 */
@Parcelize
data class HomeVitalUIModel(
    val vitalName: String,
    val vitalType: String,
    val vitalTime: Long,
    val prevVitalTime: Long,
    val parameterList: List<Parameter>,
    val prevParameterList: List<Parameter>
) : Parcelable
