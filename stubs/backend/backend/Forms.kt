/* Stand-in backend (see Backend.kt): the endpoints for forms, care-plan forms and media upload (client.forms.service.FormsApi). */
package backend

import okhttp3.mockwebserver.MockResponse

fun Backend.forms(call: Call): MockResponse? = when {
    else -> null
}
