package testsupport

import android.rentador.com.database.session.Session
import android.rentador.com.database.session.SessionDatabase
import android.rentador.com.database.users.User
import android.rentador.com.database.users.UserDatabase
import backend.Backend
import client.session.SessionsService
import client.session.models.CreateSessionRequest
import com.google.gson.JsonObject
import com.lanridor.caretaker.CaretakerApplication
import org.robolectric.RuntimeEnvironment

/**
 * One stand-in backend for the test JVM; the app's setting points its base URLs at it before the
 * first Application starts. Tests use fresh emails, so records never collide.
 */
object TestBackend {
    val backend: Backend = Backend().start().also {
        System.setProperty(CaretakerApplication.BACKEND_URL_SETTING, it.url)
    }

    /** Adds a user and logs them in through the app's sessions API; returns (user id, session token). */
    fun loggedInUser(firstName: String, password: String = "secret-1"): Pair<String, String> {
        val email = "${firstName.toLowerCase()}-${System.nanoTime()}@care.test"
        val id = backend.addUser(JsonObject().apply {
            addProperty("firstName", firstName)
            addProperty("email", email)
            addProperty("tenantId", "tenant-1")
        }, password)
        val session = SessionsService.api.create(CreateSessionRequest(email, password)).execute().body()!!
        return id to session.id
    }

    /**
     * Logs a user in and stores the session as the app's log in does, with no patients stored by an
     * earlier test's user (the app's log out empties them); returns the user id.
     */
    fun signedInUser(firstName: String): String {
        val (id, token) = loggedInUser(firstName)
        UserDatabase.getInstance(RuntimeEnvironment.getApplication()).userDao().deleteAll()
        SessionDatabase.getInstance(RuntimeEnvironment.getApplication()).sessionDao().apply {
            deleteAll()
            insert(Session("tenant-1", token, id, userDetails = User("tenant-1", "group-1", id, firstName = firstName)))
        }
        return id
    }
}
