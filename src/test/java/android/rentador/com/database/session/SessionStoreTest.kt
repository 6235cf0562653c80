/*
 * Robolectric tests of the session DAO against the app's session database. The first test checks
 * that the current session is the one with the latest login time, whatever the insert order. It
 * also checks that inserting a session whose id already exists replaces that row. The second test
 * checks that user details are written onto one session only. openStore empties the table before
 * each test, so rows left by another test cannot change which session counts as current.
 */
package android.rentador.com.database.session

import android.rentador.com.database.users.Measurement
import android.rentador.com.database.users.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SessionStoreTest {

    private lateinit var dao: SessionDao

    @Before
    fun openStore() {
        dao = SessionDatabase.getInstance(RuntimeEnvironment.getApplication()).sessionDao()
        dao.deleteAll()
    }

    @Test
    fun currentSessionIsTheLatestLoginAndSameIdReplacesTheRow() {
        // The login times 1000, 2000 and 1500 are inserted out of order. The session from 2000
        // must win, not the one inserted last.
        dao.insert(Session("tenant-1", "token-old", "user-1", loggedIn = 1_000))
        dao.insert(Session("tenant-1", "token-new", "user-2", Role.GUARDIAN, loggedIn = 2_000))
        dao.insert(Session("tenant-1", "token-mid", "user-3", loggedIn = 1_500))

        val current = dao.getCurrentSession()
        assertEquals("token-new", current.id)
        assertEquals(Role.GUARDIAN, current.accountType)

        // Reuses the id token-old, so the row count stays at 3. Its new login time of 3000 makes
        // it the current session, carrying the new password flag.
        dao.insert(Session("tenant-1", "token-old", "user-1", loggedIn = 3_000, shouldChangePassword = true))
        assertEquals(3, dao.getAll().size)
        assertEquals("token-old", dao.getCurrentSession().id)
        assertEquals(true, dao.getCurrentSession().shouldChangePassword)
    }

    @Test
    fun updateUserDetailsStoresTheUserOnThatSessionOnly() {
        dao.insert(Session("tenant-1", "token-a", "user-a", loggedIn = 1_000))
        dao.insert(Session("tenant-1", "token-b", "user-b", loggedIn = 2_000))
        val weight = Measurement().apply { value = 71.5f; unit = "KGS" }

        // The update is keyed by the session id, the token, and not by the user id.
        dao.updateUserDetails("token-a", User("tenant-1", "group-1", "user-a", null, "Asha", "Rao", email = "asha@care.test", weight = weight))

        val stored = dao.getSessionbyId("token-a").userDetails!!
        assertEquals("Asha", stored.firstName)
        assertEquals("asha@care.test", stored.email)
        assertEquals(71.5f, stored.weight!!.value!!, 0f)
        assertEquals("KGS", stored.weight!!.unit)
        // Storing user details must leave the session's own userId as it was.
        assertEquals("user-a", dao.getSessionbyId("token-a").userId)
        // The other session, of another user, still has no details.
        assertNull(dao.getSessionbyId("token-b").userDetails)
    }
}
