/*
 * One parcelable key-value string pair, used in vital parameter lists.
 */
package com.lanridor.caretaker.patientSummaryPage

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Parameter(
    val key: String,
    val value: String
) : Parcelable
