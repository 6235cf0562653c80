/*
 * Coroutine body that flags one notification as read, sends it, and stores the awaited response in
 * markReadResult.
 */
package com.lanridor.caretaker.notifications

import client.notification.models.Notifications
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

internal class NotificationListViewModelMarkAsReadClosure(
    val model: NotificationListViewModel,
    val notification: Notifications
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // This is set before the request, so putMarkReadResponse receives read = true. Nothing
        // here sets it back if the request fails.
        notification.read = true

        model.markReadResult.value = async { model.putMarkReadResponse(notification) }.await()
    }
}
