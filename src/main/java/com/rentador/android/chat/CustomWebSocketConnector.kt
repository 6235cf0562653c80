package com.rentador.android.chat

import android.content.Context
import android.os.Handler

import com.lanridor.caretaker.CaretakerApplication

import org.glassfish.tyrus.client.ClientManager

import java.net.URI

import javax.websocket.ClientEndpointConfig
import javax.websocket.Endpoint
import javax.websocket.EndpointConfig
import javax.websocket.MessageHandler
import javax.websocket.Session

/**
 * The live socket of one chat for one user on one device. connect opens it on a thread of its own
 * and hands every text message that arrives to the handler on the main thread; session is set once
 * it is open. The socket lives on the chat host: the secure URL when the chat's REST URL is https,
 * else the plain one, both following the app's backend setting (an http backend gives ws, https wss).
 */
class CustomWebSocketConnector(
        private val chatId: String,
        private val userId: String,
        private val deviceId: String,
        private val context: Context
) {

    @Volatile
    var session: Session? = null
        private set

    @Volatile
    private var closed = false

    fun connect(messageHandler: MessageHandler.Whole<String>) {
        val mainThread = Handler(context.mainLooper)
        Thread {
            try {
                val config = ClientEndpointConfig.Builder.create().configurator(WebSocketClientConfigurator()).build()
                ClientManager.createClient().connectToServer(object : Endpoint() {
                    override fun onOpen(session: Session, config: EndpointConfig) {
                        synchronized(this@CustomWebSocketConnector) { this@CustomWebSocketConnector.session = session }
                        session.addMessageHandler(String::class.java, MessageHandler.Whole<String> { message ->
                            mainThread.post { messageHandler.onMessage(message) }
                        })
                    }
                }, config, URI(url()))
                if (closed) close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }

    @Synchronized
    fun close() {
        closed = true
        try {
            session?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        session = null
    }

    private fun url(): String {
        val secure = CaretakerApplication.backendUrl(CTConstants.URL).startsWith("https")
        val base = CaretakerApplication.backendUrl(if (secure) CTConstants.RENTADOR_CHAT_URL else CTConstants.RENTADOR_CHAT_NONSECURE_URL)
        return base.replaceFirst(Regex("^http"), "ws") + "chat/$chatId/$userId/$deviceId"
    }
}
