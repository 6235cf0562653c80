/* Stand-in backend (see Backend.kt): the endpoints for the app's action items, to-do lists and timeline (client.todo.ActionsApi, client.timeLine). */
package backend

import okhttp3.mockwebserver.MockResponse

fun Backend.actions(call: Call): MockResponse? = when {
    else -> null
}
