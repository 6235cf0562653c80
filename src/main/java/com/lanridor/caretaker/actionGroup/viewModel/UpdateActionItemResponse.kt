/*
 * Sealed outcome of an action item update: either the updated ActionItem or an error message.
 */
package com.lanridor.caretaker.actionGroup.viewModel

import client.todo.models.ActionItem

sealed class UpdateActionItemResponse {
    data class Success(
            val actionItem: ActionItem) : UpdateActionItemResponse()

    data class Error(val msg: String) : UpdateActionItemResponse()
}
