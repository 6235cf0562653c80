/*
 * Loads every action item for a context id from the server and stores the result in
 * stepperActionItemsresposeLiveData, so observers see the stepper data only after loading
 * completes.
 */
package com.lanridor.caretaker.rpm.view_models

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

internal class TodoItemDetailViewModelGetStepperResponseClosure(private val model: TodoItemDetailViewModel,
                                                                private val contextId: String) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        val stepperActionItemsresposeLiveData = model.stepperActionItemsresposeLiveData

        // The request runs in its own coroutine.
        val deferred = async {
            model.getActionItemsByContextIdFromServer(contextId)
        }

        // Suspends here; a failed request rethrows and skips the assignment.
        stepperActionItemsresposeLiveData.value = deferred.await()

    }
}
