package com.lanridor.caretaker.forms.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** A value to put in the form's field of this (shown) name before the user sees the form. */
@Parcelize
data class PrefillField(val fieldName: String?, val fieldValue: String?) : Parcelable
