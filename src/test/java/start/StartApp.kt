package start

import android.app.Activity
import android.graphics.Rect
import android.rentador.com.database.session.SessionDatabase
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lanridor.caretaker.R
import com.lanridor.caretaker.dashboard.DashBoardActivity
import com.lanridor.caretaker.login.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.TestBackend
import testsupport.awaitUntil
import java.io.File

/**
 * Starts the app: the stand-in backend with the caretaker of the data file (start/caretaker.json, or the file that
 * the system property caretaker.start.data names), then the launcher under Robolectric. It signs in on the log-in
 * screen and prints what each screen shows, up to the dashboard and its first tab; it fails when the dashboard is
 * not reached. Left out of the default test run (pom.xml); run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    companion object {
        /** The setting points the app's base URLs at the backend before the Application starts. */
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            TestBackend.backend
        }
    }

    @Test
    fun start() {
        val data = JsonParser().parse(File(System.getProperty("caretaker.start.data", "start/caretaker.json")).readText()).asJsonObject
        val caretaker = data.getAsJsonObject("caretaker")
        val password = caretaker.remove("password").asString
        TestBackend.backend.addUser(caretaker, password)
        data.getAsJsonObject("tenantConfig")?.let {
            TestBackend.backend.insert("tenantConfigs", it.deepCopy().apply { addProperty("id", it.get("tenantId").asString) })
        }
        // Remote Config's console values, by key (a tenant's configuration under "_" + its id)
        data.getAsJsonObject("remoteConfig")?.entrySet()?.forEach { (key, value) ->
            FirebaseRemoteConfig.setConsoleValue(key, if (value.isJsonPrimitive) value.asString else value.toString())
        }
        println("backend: ${TestBackend.backend.url}")
        SessionDatabase.getInstance(RuntimeEnvironment.getApplication()).sessionDao().deleteAll()

        var screen: Activity = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        show(screen)
        while (true) {
            val current = screen
            awaitUntil(20_000) { current.isFinishing }
            val next = shadowOf(current).nextStartedActivity ?: break
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(next.component!!.className) as Class<Activity>
            screen = Robolectric.buildActivity(type, next).setup().get()
            awaitUntil { true }
            show(screen)
            if (screen.findViewById<View>(R.id.btn_login) == null) break
            screen.findViewById<EditText>(R.id.edt_email).setText(caretaker.get("email").asString)
            screen.findViewById<EditText>(R.id.edt_password).setText(password)
            println("  -> signs in as ${caretaker.get("email").asString}")
            screen.findViewById<View>(R.id.btn_login).performClick()
        }
        // the dashboard's first tab loads its page from the backend
        val dashboard = screen
        runCatching { awaitUntil(3_000) { false } }
        println("== ${dashboard.javaClass.simpleName}, once its first tab has loaded")
        show(dashboard)
        assertEquals("the screen that the start reaches", DashBoardActivity::class.java.name, dashboard.javaClass.name)
    }

    private fun show(activity: Activity) {
        val title = (activity as? AppCompatActivity)?.supportActionBar?.title ?: activity.title
        println("== ${activity.javaClass.simpleName}: \"$title\"")
        texts(activity.window.decorView).forEach { println("   $it") }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown || !view.getGlobalVisibleRect(Rect()) -> emptyList()
        view is EditText -> listOf("[${view.text.ifEmpty { view.hint ?: "" }}]")
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
