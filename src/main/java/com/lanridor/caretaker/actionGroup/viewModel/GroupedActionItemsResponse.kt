/*
 * Fetch state for grouped action items: Loading singleton, Success holding the list, or Error
 * holding a message.
 */
package com.lanridor.caretaker.actionGroup.viewModel

import client.todo.models.GroupedActionItem

sealed class GroupedActionItemsResponse {
    data class Success(val groupedActionItems: List<GroupedActionItem>) : GroupedActionItemsResponse()
    data class Error(val message: String) : GroupedActionItemsResponse()
    object Loading : GroupedActionItemsResponse()
}
