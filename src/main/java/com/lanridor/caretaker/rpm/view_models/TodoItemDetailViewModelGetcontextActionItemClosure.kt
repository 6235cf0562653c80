package com.lanridor.caretaker.rpm.view_models

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

internal class TodoItemDetailViewModelGetcontextActionItemClosure(
    private val model: TodoItemDetailViewModel,
    private val contextId: String
) : suspend CoroutineScope.() -> Unit {

    // Loads the context action item in the background and publishes it to the live data.
    override suspend fun invoke(scope: CoroutineScope) {
        model.contextActionItemLiveData.value = async {
            model.getCOntextActionItemFromServer(contextId)
        }.await()
    }
}
