package com.lanridor.caretaker.actionGroup.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One to-do group of the caretaker's list as the group's screen needs it: what it is about (an
 * appointment, a care plan or the patient's own tasks, with its id), the patient, when, where, and
 * the form that completes it.
 */
@Parcelize
data class PatientData(
        val contextID: String?,
        val patientID: String?,
        val patientName: String?,
        val time: Long?,
        val patientAddress: String?,
        val patientImageUrl: String?,
        val addressLAT: String?,
        val addressLNG: String?,
        val type: String?,
        val completionForm: String?
) : Parcelable
