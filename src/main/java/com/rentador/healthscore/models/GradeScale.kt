/*
 * Carries four Long thresholds and parcels them as raw longs. The constructor reads high, low,
 * medium and veryHigh in the same order writeToParcel writes them, so reordering either side
 * silently swaps values.
 */
package com.rentador.healthscore.models

import android.os.Parcel
import android.os.Parcelable

data class GradeScale(
    var high: Long,
    var low: Long,
    var medium: Long,
    var veryHigh: Long
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong()
    ) {
    }

    /**
     * All four values are non-null primitives, so writeLong needs no null marker. The order
     * follows the declarations, which run alphabetically rather than from low to veryHigh.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(high)
        parcel.writeLong(low)
        parcel.writeLong(medium)
        parcel.writeLong(veryHigh)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GradeScale> {
        override fun createFromParcel(parcel: Parcel): GradeScale {
            return GradeScale(parcel)
        }

        override fun newArray(size: Int): Array<GradeScale?> {
            return arrayOfNulls(size)
        }
    }


}
