package com.lanridor.caretaker.notifications

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

internal class NotificationListViewModelGetDataClosure(
    val model: NotificationListViewModel,
    // offset and limit are read by the nested fetch block
    val offset: Int,
    val limit: Int
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.results.value = async(block = NotificationListViewModelGetDataClosure1x1(this)).await()
    }
}
