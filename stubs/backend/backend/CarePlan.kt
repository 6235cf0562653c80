/* Stand-in backend (see Backend.kt): the endpoints for the app's care-plan screens (client.careplan.CareplanService; the care-plan records are the forms area's tables careplanBlueprints and careplans). */
package backend

import okhttp3.mockwebserver.MockResponse

fun Backend.carePlan(call: Call): MockResponse? = when {
    else -> null
}
