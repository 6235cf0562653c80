/*
 * Builds a NotificationAdapter for NotificationsFragment with null as its first argument, passing
 * on the fragment's mark-read listener and sending each tapped notification to
 * onNotificationTapped.
 */
package com.lanridor.caretaker.dashboard.fragments

import client.notification.models.Notifications
import com.lanridor.caretaker.notifications.NotificationAdapter

internal class NotificationsFragmentNotificationAdapterClosure2 (private val fragment: NotificationsFragment) : Function0<NotificationAdapter> {
    override fun invoke(): NotificationAdapter {
        return NotificationAdapter(null, fragment.onMarkReadClickListener, { notifications: Notifications ->
            fragment.onNotificationTapped(notifications)
        })
    }
}
