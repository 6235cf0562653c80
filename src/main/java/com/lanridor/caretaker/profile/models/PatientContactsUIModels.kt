/*
 * Groups a patient's guardians and medical contacts as two lists of parcelable contact entries.
 */
package com.lanridor.caretaker.profile.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PatientContactsUIModels(
    val guardians: List<ContactUIModel>,
    val medicalContacts: List<ContactUIModel>
) : Parcelable
