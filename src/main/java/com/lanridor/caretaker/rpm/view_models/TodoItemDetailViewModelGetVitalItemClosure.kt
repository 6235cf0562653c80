package com.lanridor.caretaker.rpm.view_models

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

internal class TodoItemDetailViewModelGetVitalItemClosure(private val userCareTakerViewModel: TodoItemDetailViewModel,
                                                          private val vitalId: String) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val vitalItemResponseLiveData = userCareTakerViewModel.vitalItemResponseLiveData
        val deferred = async {
            userCareTakerViewModel.getVitalFromServer(vitalId)
        }

        vitalItemResponseLiveData.value = deferred.await()
    }
}
