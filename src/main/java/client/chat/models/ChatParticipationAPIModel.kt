/*
 * Holds a participant's nullable id and name as a mutable, Java-serializable data class.
 */
package client.chat.models

import java.io.Serializable

data class ChatParticipationAPIModel(var participantId: String?, var participantName: String?) : Serializable
