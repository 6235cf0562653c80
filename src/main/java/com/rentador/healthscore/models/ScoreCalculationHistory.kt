/*
 * Holds one dated score calculation with its parameter sections, marked with Gson's @Expose and
 * Parcelable. Fields are written and read in the same order: calculatedOn, score, then the section
 * list. That list is rebuilt through ScoreParametersSection.CREATOR.
 */
package com.rentador.healthscore.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose

data class ScoreCalculationHistory(
        @Expose var calculatedOn: Long? = null,
        @Expose var score: Long? = null,
        @Expose var scoreParametersSections: List<ScoreParametersSection>? = null
) : Parcelable {
    /**
     * Both Longs use readValue so that null survives. Swapping these two reads would exchange
     * calculatedOn and score.
     */
    constructor(source: Parcel) : this(
            source.readValue(Long::class.java.classLoader) as? Long,
            source.readValue(Long::class.java.classLoader) as? Long,
            source.createTypedArrayList(ScoreParametersSection.CREATOR)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(calculatedOn)
        writeValue(score)
        writeTypedList(scoreParametersSections)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScoreCalculationHistory> = object : Parcelable.Creator<ScoreCalculationHistory> {
            override fun createFromParcel(source: Parcel): ScoreCalculationHistory = ScoreCalculationHistory(source)
            override fun newArray(size: Int): Array<ScoreCalculationHistory?> = arrayOfNulls(size)
        }
    }
}
