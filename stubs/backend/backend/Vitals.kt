/* Stand-in backend (see Backend.kt): the endpoints for vital blueprints, vitals, notes and medical reports (com/rentador/android/vitals, medical_reports). */
package backend

import okhttp3.mockwebserver.MockResponse

fun Backend.vitals(call: Call): MockResponse? = when {
    else -> null
}
