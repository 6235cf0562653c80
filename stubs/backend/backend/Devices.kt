/* Stand-in backend (see Backend.kt): the endpoints for device specifications and vitals from meters (DeviceService). */
package backend

import okhttp3.mockwebserver.MockResponse

fun Backend.devices(call: Call): MockResponse? = when {
    else -> null
}
