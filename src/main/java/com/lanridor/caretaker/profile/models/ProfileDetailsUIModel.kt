/*
 * Carries a patient's profile summary for display, with measurements and scores held as text.
 */
package com.lanridor.caretaker.profile.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ProfileDetailsUIModel(
    val patientName: String ,
    val patientGender: String?,
    val patientProfImgUrl: String?,
    val patientHeight: String,
    val patientWeight: String,
    val patientWaist: String,
    val patientHip: String,
    val patientHealthScore: String,
    val patientCarePlanStatus: String,
    val patientCarePlanName: String,
    val patientAllergies: String,
    val contacts: PatientContactsUIModels
):Parcelable
