/* Stand-in backend (see Backend.kt): the endpoints for chat sessions, participants and messages (client.chat.ChatService and the java services.ChatService). */
package backend

import okhttp3.mockwebserver.MockResponse

fun Backend.chat(call: Call): MockResponse? = when {
    else -> null
}
