package client.chat.models

import client.users.models.User

/**
 * Nullable session, user, latest message time and unread count per contact.
 */
data class ChatContactDetailModel(var chatSessionId: String?, var user: User?, var recentMessageOn: Long?, var unreadMessageCount: Long?)
