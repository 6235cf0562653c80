/*
 * Models one form section. Gson maps the JSON keys to the fields through @SerializedName, and the
 * class parcels the nested FieldInputs along with the form id, description and heading.
 */
package com.rentador.healthscore.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SectionList(
        @SerializedName("fieldInputs")
        var mFieldInputs: FieldInputs? = null,
        @SerializedName("formId")
        var mFormId: String? = null,
        @SerializedName("sectionDescription")
        var mSectionDescription: String? = null,
        @SerializedName("sectionHeading")
        var mSectionHeading: String? = null
) : Parcelable {
    /**
     * Reads back in writeToParcel's order. The FieldInputs class loader lets the nested Parcelable
     * be rebuilt, and the three strings then follow as id, description and heading.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(FieldInputs::class.java.classLoader),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The incoming flags are passed on, so the nested object is written with the same write
        // context.
        parcel.writeParcelable(mFieldInputs, flags)
        parcel.writeString(mFormId)
        parcel.writeString(mSectionDescription)
        parcel.writeString(mSectionHeading)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SectionList> {
        override fun createFromParcel(parcel: Parcel): SectionList {
            return SectionList(parcel)
        }

        override fun newArray(size: Int): Array<SectionList?> {
            return arrayOfNulls(size)
        }
    }
}
