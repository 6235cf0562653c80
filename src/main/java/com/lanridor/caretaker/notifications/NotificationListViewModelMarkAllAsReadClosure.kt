/*
 * Coroutine body that asks to mark every notification read for the session's user and stores the
 * awaited response in markAllReadResult.
 */
package com.lanridor.caretaker.notifications

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

internal class NotificationListViewModelMarkAllAsReadClosure(
    val model: NotificationListViewModel
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If userId is null, the !! throws, so markAllReadResult is not assigned.
        model.markAllReadResult.value = async { model.putMarkAllReadResponse(model.session.userId!!) }.await()
    }
}
