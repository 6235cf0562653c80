/*
 * Packages a mark-read request for selected notification ids as a suspend lambda on a coroutine
 * scope; the ids are read from the shared reference only when the lambda is invoked.
 */
package com.lanridor.caretaker.notifications

import client.notification.NotificationService
import client.notification.models.ReadNotifications
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.experimental.CoroutineScope
import okhttp3.ResponseBody
import retrofit2.Call

internal class NotificationListViewModelPutMarkReadResponseResponseClosure(
        private val notificationIdsList: AtomicReference<ArrayList<String>?>
) : suspend CoroutineScope.() -> Call<ResponseBody> {

    override suspend fun invoke(scope: CoroutineScope): Call<ResponseBody> {
        // If the reference holds null at invoke time, the !! throws before any call is built.
        return NotificationService.api.putNotificationAsRead(readNotifications = ReadNotifications(notificationIds = notificationIdsList.get()!!))
    }
}
