/*
 * Models the three states of loading one action item's detail: loading, loaded with its UI model,
 * or failed with a message.
 */
package com.lanridor.caretaker.todoDetailPage

import com.lanridor.caretaker.timeline.ActionItemTimeLineUIModel

sealed class ActionItemDetailResponse {
    data class Success(val actionItem: ActionItemTimeLineUIModel) : ActionItemDetailResponse()
    data class Error(val message: String) :
        ActionItemDetailResponse()
    object IsLoading : ActionItemDetailResponse()
}
