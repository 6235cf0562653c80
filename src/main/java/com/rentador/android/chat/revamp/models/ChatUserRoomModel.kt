package com.rentador.android.chat.revamp.models

/** The chat database keeps a group's participants as commons' room model. */
typealias ChatUserRoomModel = com.rentador.android.chat.commons.models.room.ChatUserRoomModel
