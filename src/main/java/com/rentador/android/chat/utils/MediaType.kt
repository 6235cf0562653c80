package com.rentador.android.chat.utils

/** What a chat message carries; its name is the message's type on the wire ("TEXT", "IMAGE", ...). */
enum class MediaType {
    TEXT, IMAGE, FILE, LOCATION
}
