/*
 * Parcelable counts of completed and incomplete entries for one action type, with an optional
 * message.
 */
package com.lanridor.caretaker.patientSummaryPage

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class CarePlanActionItem(val actionItemType: String, val completed: Int, val inComplete: Int, val message: String?) : Parcelable
