/*
 * Parcelize generates the Parcelable code, so this user id and optional context and caretaker ids
 * can travel in a Bundle.
 */
package com.ralviRex

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class VitalCaptureDetails(
    var userId: String,
    var contextId: String?,
    var contextType: String?,
    var caretakerId: String?
) : Parcelable
