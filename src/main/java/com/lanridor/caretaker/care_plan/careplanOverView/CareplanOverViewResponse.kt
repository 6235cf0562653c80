/*
 * Models the three states of a care-plan overview load, which the activity shows as progress,
 * content or an error message.
 */
package com.lanridor.caretaker.care_plan.careplanOverView

import com.lanridor.caretaker.patientSummaryPage.HomeCarePlanUIModel

sealed class CareplanOverViewResponse {
    data class Success(var homeCarePlanUIModel: HomeCarePlanUIModel) : CareplanOverViewResponse()
    data class Failure(var errorMsgId: Int) : CareplanOverViewResponse()
    object Loading : CareplanOverViewResponse()
}
