/*
 * Holds one named group of score parameters, whose fields Gson handles through @Expose, and passes
 * it between Android components as a Parcelable.
 */
package com.rentador.healthscore.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose

data class ScoreParametersSection(@Expose
                                  var scoreParameters: List<ScoreParameter>? = null,
                                  @Expose
                                  var sectionName: String? = null) : Parcelable {
    /**
     * Reads fields in the order writeToParcel wrote them, the typed parameter list first and the
     * section name second; if that order changes on one side only, the parcel is misread.
     */
    constructor(parcel: Parcel) : this(
            parcel.createTypedArrayList(ScoreParameter.CREATOR),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(scoreParameters)
        parcel.writeString(sectionName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ScoreParametersSection> {
        override fun createFromParcel(parcel: Parcel): ScoreParametersSection {
            return ScoreParametersSection(parcel)
        }

        override fun newArray(size: Int): Array<ScoreParametersSection?> {
            return arrayOfNulls(size)
        }
    }


}
