/*
 * Describes one input template, made of its answer, its data type and a list of option strings.
 * Gson maps it from JSON through @SerializedName, and it is parcelable so it can pass between
 * Android components.
 */
package com.rentador.healthscore.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Template(@SerializedName("answer")
                    var mAnswer: String? = null,
                    @SerializedName("dataType")
                    var mDataType: String? = null,
                    @SerializedName("options")
                    var mOptions: List<String>? = null) : Parcelable {
    /**
     * Restores fields in writeToParcel's order: answer, data type, then options. A null options
     * list written by writeStringList comes back as null from createStringArrayList.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.createStringArrayList()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mAnswer)
        parcel.writeString(mDataType)
        parcel.writeStringList(mOptions)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Template> {
        override fun createFromParcel(parcel: Parcel): Template {
            return Template(parcel)
        }

        override fun newArray(size: Int): Array<Template?> {
            return arrayOfNulls(size)
        }
    }
}
