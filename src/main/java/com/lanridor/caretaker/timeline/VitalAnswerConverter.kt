/*
 * Converts a VitalAnswer to and from a Parcel by writing it as one wrapped Parcelable and
 * unwrapping that Parcelable on read, so both methods must keep to that single-value layout.
 */
package com.lanridor.caretaker.timeline

import android.os.Parcel
import android.os.Parcelable

import org.parceler.ParcelConverter
import org.parceler.Parcels

class VitalAnswerConverter : ParcelConverter<VitalAnswer> {

    override fun fromParcel(parcel: Parcel?): VitalAnswer? {
        return Parcels.unwrap(parcel?.readParcelable<Parcelable>(VitalAnswer::class.java.classLoader))
    }

    override fun toParcel(input: VitalAnswer?, parcel: Parcel?) {
        // A null input matches no branch, so nothing is written.
        when (input) {
            is VitalAnswer.ImageRadio ->
                parcel?.writeParcelable(Parcels.wrap(input), 0)
            is VitalAnswer.ImageCheckBox ->
                parcel?.writeParcelable(Parcels.wrap(input), 0)
            is VitalAnswer.Radio ->
                parcel?.writeParcelable(Parcels.wrap(input), 0)
        }
    }

}
