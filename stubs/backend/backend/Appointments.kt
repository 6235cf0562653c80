/* Stand-in backend (see Backend.kt): the endpoints for appointments (client.appointment.AppointmentService). */
package backend

import okhttp3.mockwebserver.MockResponse

fun Backend.appointments(call: Call): MockResponse? = when {
    else -> null
}
