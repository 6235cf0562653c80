/*
 * Runs as a suspend lambda in a coroutine scope: it awaits model.getData(offset, limit) on
 * CommonPool, then writes the result into model.actionItems, either as a freshly typed Success or
 * as the same Error.
 */
package com.lanridor.caretaker.actionGroup.viewModel

import client.todo.models.ActionGroupsResponse
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

/**
 * Loads a page of action groups in the background and publishes the result
 * to the view model's action items.
 */
internal class ToDoListViewModelGetMoreItemsClosure(
        private val model: ToDoListViewModel,
        private val offset: Int,
        private val limit: Int) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Calling async and then await at once suspends this coroutine until getData returns,
        // without blocking the caller's thread.
        val response = async(CommonPool) { model.getData(offset, limit) }.await()
        when (response) {
            is ToDoListViewModel.ActionItemResponseWrapper.Success -> {
                // If response.list is not an ArrayList at runtime, this cast throws
                // ClassCastException.
                @Suppress("UNCHECKED_CAST")
                val items = response.list as ArrayList<ActionGroupsResponse.ActionItemGroup>
                model.actionItems.value =
                        ToDoListViewModel.ActionItemResponseWrapper.Success(items)
            }
            is ToDoListViewModel.ActionItemResponseWrapper.Error ->
                    model.actionItems.value = response
        }
    }
}
