/*
 * Wraps a nullable list of FieldComponent entries for Gson deserialization and parcels it as a
 * typed list, leaving each element to FieldComponent's own parceling.
 */
package com.rentador.healthscore.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FieldInputs(
    @SerializedName("fieldComponent")
    var mFieldComponent: List<FieldComponent>? = null)

    : Parcelable {
    /**
     * Passing the FieldComponent companion supplies its CREATOR. A null list written by
     * writeTypedList comes back as null here.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(FieldComponent)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(mFieldComponent)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FieldInputs> {
        override fun createFromParcel(parcel: Parcel): FieldInputs {
            return FieldInputs(parcel)
        }

        override fun newArray(size: Int): Array<FieldInputs?> {
            return arrayOfNulls(size)
        }
    }

}
