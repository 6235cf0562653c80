/*
 * Fetches a single vital by id from the server in a separate coroutine and places the result in
 * vitalItemResponseLiveData for the view model's observers.
 */
package com.lanridor.caretaker.rpm.view_models

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

internal class TodoItemDetailViewModelGetVitalItemClosure(private val model: TodoItemDetailViewModel,
                                                          private val vitalId: String) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val vitalItemResponseLiveData = model.vitalItemResponseLiveData
        val deferred = async {
            model.getVitalFromServer(vitalId)
        }

        // The assignment runs only after await resumes, so a failed fetch leaves the LiveData
        // unchanged.
        vitalItemResponseLiveData.value = deferred.await()
    }
}
