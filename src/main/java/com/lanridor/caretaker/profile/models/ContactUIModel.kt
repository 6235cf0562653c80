/*
 * Holds one contact's name and mobile number as a parcelable value.
 */
package com.lanridor.caretaker.profile.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ContactUIModel(
    val firstName: String,
    val lastName: String,
    val mobile: String
) : Parcelable
