package com.rentador.android.chat.commons.models

/**
 * Marks a message that carries content besides its text; each nested type names one kind and the
 * URL (or, for a location, the "lat:lng" text) that the message list shows for it.
 */
interface CustomMessageContentType : ICustomMessage {

    interface Image : ICustomMessage {
        fun getImageUrl(): String?
    }

    interface File : ICustomMessage {
        fun getFileUrl(): String?
    }

    interface Location : ICustomMessage {
        fun getLocation(): String?
    }
}
