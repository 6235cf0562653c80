/*
 * Pairs a chat group id with its name; either may be null.
 */
package client.chat.models

import java.io.Serializable

data class ChatGroupNameAPIModel(
    var id: String?,
    var name: String?,
) : Serializable
