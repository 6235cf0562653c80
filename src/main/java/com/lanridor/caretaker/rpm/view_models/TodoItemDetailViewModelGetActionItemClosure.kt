/*
 * Fetches one action item by id from the server in a child coroutine and publishes the result on
 * the view model's actionItemLiveData when the fetch finishes.
 */
package com.lanridor.caretaker.rpm.view_models

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

internal class TodoItemDetailViewModelGetActionItemClosure(private val model: TodoItemDetailViewModel,
                                                           private val actionitemId: String) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope):Unit{

        val actionItemLiveData = model.actionItemLiveData
        val deferred = async{
            model.getActionItemFromServer(actionitemId)
        }

        // If the fetch throws, await rethrows it, so the LiveData keeps its previous value.
        actionItemLiveData.value = deferred.await()

    }
}
