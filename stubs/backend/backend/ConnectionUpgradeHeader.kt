/*
 * Part of the stand-in backend (see Backend.kt): MockWebServer upgrades a request to a websocket
 * only when its Connection header is exactly "Upgrade", while the chat's socket client
 * (WebSocketClientConfigurator) sends "Connection: keep-alive, Upgrade", which HTTP allows. The
 * server's sockets read that header line as "Connection:" followed by blanks and "Upgrade" (a line of
 * the same length, whose value MockWebServer trims to "Upgrade"); every other byte reads unchanged.
 */
package backend

import java.io.FilterInputStream
import java.io.InputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import javax.net.ServerSocketFactory

internal object ConnectionUpgradeHeader : ServerSocketFactory() {

    private val sent = "Connection: keep-alive, Upgrade\r\n".toByteArray()
    private val read = "Connection:             Upgrade\r\n".toByteArray()

    override fun createServerSocket(): ServerSocket = Server()
    override fun createServerSocket(port: Int): ServerSocket = Server().apply { bind(java.net.InetSocketAddress(port)) }
    override fun createServerSocket(port: Int, backlog: Int): ServerSocket = createServerSocket(port)
    override fun createServerSocket(port: Int, backlog: Int, address: InetAddress?): ServerSocket =
            Server().apply { bind(java.net.InetSocketAddress(address, port), backlog) }

    private class Server : ServerSocket() {
        override fun accept(): Socket = Client().also { implAccept(it) }
    }

    private class Client : Socket() {
        private val input: InputStream by lazy { Rewriting(super.getInputStream()) }
        override fun getInputStream(): InputStream = input
    }

    /** Rewrites the header line wherever one read holds it whole (a request head comes in one piece). */
    private class Rewriting(stream: InputStream) : FilterInputStream(stream) {
        override fun read(b: ByteArray, off: Int, len: Int): Int {
            val count = super.read(b, off, len)
            var i = off
            while (i + sent.size <= off + count) {
                if ((sent.indices).all { b[i + it] == sent[it] }) {
                    read.copyInto(b, i)
                    i += sent.size
                } else i++
            }
            return count
        }
    }
}
