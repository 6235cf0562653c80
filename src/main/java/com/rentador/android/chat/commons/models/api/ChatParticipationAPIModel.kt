/*
 * Pairs a chat participant's nullable id and name, serializable so group records can carry it.
 */
package com.rentador.android.chat.commons.models.api

import java.io.Serializable

data class ChatParticipationAPIModel(
    var participantId: String?,
    var participantName: String?
) : Serializable
