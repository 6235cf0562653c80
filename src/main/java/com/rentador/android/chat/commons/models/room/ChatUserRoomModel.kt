/*
 * Holds a chat participant's id and display name, either of which may be null.
 */
package com.rentador.android.chat.commons.models.room

import android.arch.persistence.room.Entity

@Entity
data class ChatUserRoomModel(
        var participantId: String?,
        var participantName: String?
)
