/*
 * Models the answer to a vital's question in three shapes: several image options, one image
 * option, or a nullable text answer. Parceler handles it through VitalAnswerConverter.
 */
package com.lanridor.caretaker.timeline

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@org.parceler.Parcel(converter = VitalAnswerConverter::class)
sealed class VitalAnswer : Parcelable {

    @Parcelize
    data class ImageCheckBox(
        val list: List<VitalContextAnswer>
    ) : Parcelable, VitalAnswer()

    @Parcelize
    data class ImageRadio(
        val vitalContextAnswer: VitalContextAnswer
    ) : Parcelable, VitalAnswer()

    @Parcelize
    data class Radio(
        var answer: String?
    ) : Parcelable, VitalAnswer()

}
