/*
 * Holds one medicine's editable fields as a single Parcelable object; every property is mutable
 * and defaulted, so an instance can be made without arguments and filled in field by field.
 */
package com.rentador.medicines.addEditMEDICINE

import android.annotation.SuppressLint
import android.os.Parcelable
import com.rentador.medicines.R
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel writing and reading code from the constructor properties, and the
 * lint suppression covers the CREATOR that this generated code provides. The defaults are an empty
 * name, the tablet icon, and scheduled set to true.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class MedicineUIModel(
    var name: String? = "",
    var id: String? = null,
    var medicineId: String? = null,
    var assignerId:String? = null,
    var type: String? = null,
    var unit: String? = null,
    var createdOn: String? = null,
    var updatedOn: String? = null,
    var addedOn: String? = null,
    var frequency: Int? = 0,
    var type_drawable: Int = R.drawable.ic_tablet,
    var quantity: String? = null,
    var isStarted: Boolean? = false,
    var startDate: String? = null,
    var recurrence: String? = null,
    var recurrenceType: String? = null,
    var toBeTakenTill: Long? = null,
    var prn: Boolean? = false,
    var instructions: String? = null,
    var source: String? = null,
    var schedules: ArrayList<Schedules>? = null,
    var scheduled: Boolean? = true
): Parcelable
