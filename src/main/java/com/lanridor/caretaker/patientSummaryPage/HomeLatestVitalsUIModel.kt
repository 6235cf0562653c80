/*
 * Parcelable home card holding a list of vitals, with its type passed up as the view type.
 */
package com.lanridor.caretaker.patientSummaryPage

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class HomeLatestVitalsUIModel(val type: Int, val vitalsList: List<HomeVitalUIModel>) :
        HomeUIModel(type), Parcelable
