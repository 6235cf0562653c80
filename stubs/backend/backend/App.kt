/* Stand-in backend (see Backend.kt): the endpoints for what the app's own screens call (com/lanridor/caretaker). */
package backend

import okhttp3.mockwebserver.MockResponse

fun Backend.app(call: Call): MockResponse? = when {
    else -> null
}
