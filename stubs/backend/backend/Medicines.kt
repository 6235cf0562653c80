/* Stand-in backend (see Backend.kt): the endpoints for medicines and prescriptions (client.medicines.MedicinesApi, client.prescription.PrescriptionsApi). */
package backend

import okhttp3.mockwebserver.MockResponse

fun Backend.medicines(call: Call): MockResponse? = when {
    else -> null
}
