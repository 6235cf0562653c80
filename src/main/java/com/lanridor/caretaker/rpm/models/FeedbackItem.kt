/*
 * A nullable label and value pair, made Parcelable by @Parcelize for passing in Bundles.
 */
package com.lanridor.caretaker.rpm.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FeedbackItem(
    var label: String?,
    var value: String?
) : Parcelable
