/*
 * Rewrites the websocket handshake's Connection header and sets a shared flag once that has run.
 */
package com.rentador.android.chat

import java.util.Arrays

import javax.websocket.ClientEndpointConfig

class WebSocketClientConfigurator : ClientEndpointConfig.Configurator() {

    override fun beforeRequest(headers: MutableMap<String, MutableList<String>>?) {
        called = true
        headers!!["Connection"] = Arrays.asList("keep-alive", "Upgrade")
    }

    companion object {
        /**
         * Volatile so other threads see the update.
         */
        @Volatile
        internal var called : Boolean = false
    }
}
