/*
 * Parcelable care plan card model holding the plan's identity, dates, duration, progress,
 * assignability and action item counts per type. The secondary constructor fixes the type to the
 * care plan overview, maps hasNoCarePlan to noData and hasCarePlan to isCarePlanActive, and passes
 * the other arguments on in primary order.
 */
package com.lanridor.caretaker.patientSummaryPage

import android.os.Parcelable

import com.lanridor.caretaker.Constants

import kotlinx.android.parcel.Parcelize

/**
 * Every primary constructor property is parcelled, so the elements of carePlanItems must be
 * Parcelable, which CarePlanActionItem is.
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
) : HomeUIModel(type), Parcelable {
    /** The summary's card (view type 1), as the patient profile builds it from a care plan summary. */
    constructor(hasNoCarePlan: Boolean, hasCarePlan: Boolean?, carePlanId: String, carePlanName: String?, beginDate: Long, endDate: Long,
                carePlanDuration: Int, carePlanProgress: Int, carePlanDescription: String?, canAssignCareplan: Boolean, actionItems: List<CarePlanActionItem>)
            : this(Constants.TYPE_CAREPLAN_OVERVIEW, hasNoCarePlan, carePlanId, hasCarePlan, carePlanName, carePlanDescription, beginDate, endDate, carePlanDuration, carePlanProgress,
            canAssignCareplan, actionItems)
}
