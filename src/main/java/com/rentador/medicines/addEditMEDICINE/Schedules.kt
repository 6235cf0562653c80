/*
 * Parcelable data holder for one dose schedule: nullable time, dosage, unit and summary text, plus
 * a required startDate held as a Long.
 */
package com.rentador.medicines.addEditMEDICINE

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class Schedules(
    var time: String? = null,
    var dosage: String? = null,
    var unit: String? = null,
    var schedule_summary: String? = null,
    var startDate: Long
) : Parcelable
