package com.lanridor.caretaker.patientSummaryPage

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * The view type comes from the type field rather than a fixed constant.
 */
@Parcelize
data class HomeCarePlanUIModel(
    val type: Int,
    val noData: Boolean,
    val carePlanId: String,
    val isCarePlanActive: Boolean?,
    val carePlanName: String?,
    val carePlanDesc: String?,
    val carePlanStartTime: Long,
    val carePlanEndTime: Long,
    val carePlanDays: Int,
    val carePlanProgress: Int,
    var canAssignCareplan: Boolean,
    val carePlanItems: List<CarePlanActionItem>
) : HomeUIModel(type), Parcelable
