/*
 * Coroutine body that fetches the next page of notifications from offset and stores the awaited
 * result in the model's notificationMoreData.
 */
package com.lanridor.caretaker.notifications

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

internal class NotificationListViewModelGetMoreNotificationClosure(
    val model: NotificationListViewModel,
    val offset: Int
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The page size is fixed at 20; only offset changes between calls.
        model.notificationMoreData.value = async { model.getNotificationResponse(offset, 20) }.await()
    }
}
