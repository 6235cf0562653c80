/*
 * States a notification request can report: loaded items with a total count, an error message, or
 * loading in progress.
 */
package com.lanridor.caretaker.notifications

sealed class NotificationResponse {
    data class Success(var list: MutableList<client.notification.models.Notifications>, var totalCount: Int): NotificationResponse()
    data class Error(var message: String): NotificationResponse()
    object IsLoading: NotificationResponse()
}
