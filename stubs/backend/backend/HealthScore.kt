/* Stand-in backend (see Backend.kt): the endpoints for the health index (HIService, client.healthScore.HealthScoreApi). */
package backend

import okhttp3.mockwebserver.MockResponse

fun Backend.healthScore(call: Call): MockResponse? = when {
    else -> null
}
