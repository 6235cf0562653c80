/*
 * Sealed result states for loading stepper history: Loading, an Error message, or Success with a
 * list of RpmHistoryUIModel entries.
 */
package com.lanridor.caretaker.rpm.view_models

import com.lanridor.caretaker.rpm.models.RpmHistoryUIModel

sealed class ActionItemForStepperResponse {

    data class Success(var actionItemContextResponse:ArrayList<RpmHistoryUIModel>) : ActionItemForStepperResponse()
    data class Error(var errorMessage: String) : ActionItemForStepperResponse()
    object Loading : ActionItemForStepperResponse()
}
