/*
 * Closed set of states for an action-item request: loaded items, an error message, or loading.
 */
package com.lanridor.caretaker.actionGroup.viewModel

import client.todo.models.ActionItem

sealed class ActionItemsResponse {
    data class Success(val actionsItems: List<ActionItem>) : ActionItemsResponse()
    data class Error(val message: String): ActionItemsResponse()
    object Loading: ActionItemsResponse()
}
