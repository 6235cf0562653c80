/* Stand-in backend (see Backend.kt): the endpoints for the app's patient profile, summary and secondary vitals (client.patient.PatientApi and the vitals it reads). */
package backend

import okhttp3.mockwebserver.MockResponse

fun Backend.patientProfile(call: Call): MockResponse? = when {
    else -> null
}
