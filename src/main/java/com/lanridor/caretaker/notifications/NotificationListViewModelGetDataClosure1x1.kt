/*
 * Coroutine body that asks the outer closure's view model for one notification page, using that
 * closure's offset and limit.
 */
package com.lanridor.caretaker.notifications

import kotlinx.coroutines.experimental.CoroutineScope

internal class NotificationListViewModelGetDataClosure1x1(private val outer: NotificationListViewModelGetDataClosure) : suspend CoroutineScope.() -> NotificationResponse {
    override suspend fun invoke(scope: CoroutineScope): NotificationResponse {
        return outer.model.getNotificationResponse(outer.offset, outer.limit)

    }
}
