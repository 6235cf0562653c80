/*
 * Holds a score record whose fields are marked with Gson's @Expose and that can pass through an
 * Android Parcel. The Parcel constructor reads the five fields in exactly the order writeToParcel
 * writes them. Nested history entries are rebuilt through ScoreCalculationHistory.CREATOR.
 */
package com.rentador.healthscore.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose

data class HIScore(
        @Expose var gradeScale: GradeScale? = null,
        @Expose var notices: String? = null,
        @Expose var outOfScore: Long? = null,
        @Expose var scoreCalculationHistory: List<ScoreCalculationHistory>? = null,
        @Expose var totalScore: Long? = null
) : Parcelable {
    /**
     * Read order must match writeToParcel. readValue plus as? Long keeps a null Long as null.
     */
    constructor(source: Parcel) : this(
            source.readParcelable<GradeScale>(GradeScale::class.java.classLoader),
            source.readString(),
            source.readValue(Long::class.java.classLoader) as? Long,
            source.createTypedArrayList(ScoreCalculationHistory.CREATOR),
            source.readValue(Long::class.java.classLoader) as? Long
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(gradeScale, flags)
        writeString(notices)
        writeValue(outOfScore)
        writeTypedList(scoreCalculationHistory)
        writeValue(totalScore)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HIScore> = object : Parcelable.Creator<HIScore> {
            override fun createFromParcel(source: Parcel): HIScore = HIScore(source)
            override fun newArray(size: Int): Array<HIScore?> = arrayOfNulls(size)
        }
    }
}
