/*
 * Pairs a question's text with its VitalAnswer, parcelled together as one value.
 */
package com.lanridor.caretaker.timeline

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class VitalContext(
    val question: String,
    val answer: VitalAnswer
) : Parcelable
