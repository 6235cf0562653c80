/*
 * Holds one answer option, with an optional label and image URL that are both null by default.
 */
package com.lanridor.caretaker.timeline

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class VitalContextAnswer(
    val label: String? = null,
    val imageUrl: String? = null
) : Parcelable
