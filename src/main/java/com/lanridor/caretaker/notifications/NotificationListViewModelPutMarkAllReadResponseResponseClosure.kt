/*
 * Packages a mark-all-read request for one user as a suspend lambda on a coroutine scope, so a
 * caller can run it later.
 */
package com.lanridor.caretaker.notifications

import client.notification.MarkAllNotificationsReadResponse
import client.notification.NotificationService
import kotlinx.coroutines.experimental.CoroutineScope
import retrofit2.Call

internal class NotificationListViewModelPutMarkAllReadResponseResponseClosure(
        private val userId: String
) : suspend CoroutineScope.() -> Call<MarkAllNotificationsReadResponse> {

    override suspend fun invoke(scope: CoroutineScope): Call<MarkAllNotificationsReadResponse> {

        // This only builds the Retrofit call; nothing is sent until the caller executes or
        // enqueues it.
        return NotificationService.api.putAllNotificationAsRead(userId = userId)
    }
}
