/*
 * Parcelable data holder for one prescription, with prescriber fields, a prescribed-on date and
 * its medicine list; the list and date have no defaults and must always be supplied.
 */
package com.rentador.medicines.addEditMEDICINE

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class Prescription(
        var id: String? = null,
        var prescriberName: String? = null,
        var prescribed_by: String? = "",
        var prescriberId: String? = "",
        var medicineUIModels: List<MedicineUIModel>,
        var prescribed_on: String
        ) : Parcelable
