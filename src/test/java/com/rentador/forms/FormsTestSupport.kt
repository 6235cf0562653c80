/*
 * Shared helpers for the forms tests: they seed the test backend and the app session, build form
 * JSON in the shape the forms models read, and find views in a laid-out hierarchy. Field helpers
 * feed section(), which feeds blueprint(). Tests either insert that JSON into the backend or turn
 * it into a FormBlueprint with toBlueprint. caretaker() should run before any screen that needs a
 * session, since it replaces the stored session and starts the image provider. sign() and draw()
 * reproduce the signing round trip that the form screens start, and settle() advances the main
 * looper so pending layout and animation work runs.
 */
package com.rentador.forms

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.rentador.com.database.session.Session
import android.rentador.com.database.session.SessionDatabase
import android.support.v7.widget.AppCompatCheckBox
import android.support.v7.widget.AppCompatRadioButton
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import backend.Backend
import client.careplan.models.FormBlueprint
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.rentador.android.views.digitalSignature.SignatureView
import com.rentador.forms.digitalsignature.DigitalSignatureActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.TestBackend
import testsupport.awaitUntil
import java.time.Duration

/** The forms tests' records and view lookups. */
object Forms {
    /**
     * A getter, so TestBackend.backend is read again on every access.
     */
    val backend: Backend get() = TestBackend.backend

    /** Logs a caretaker in and stores the session as the app does; returns (caretaker id, token). */
    fun caretaker(name: String = "Nisha"): Pair<String, String> {
        val (id, token) = TestBackend.loggedInUser(name)
        val dao = SessionDatabase.getInstance(RuntimeEnvironment.getApplication()).sessionDao()
        // Clearing first leaves exactly one stored session, so a later call replaces the earlier
        // caretaker.
        dao.deleteAll()
        // tenant-1 matches the tenant that patient() and blueprint() use by default.
        dao.insert(Session("tenant-1", token, id))
        // Started here so that any screen loading images finds the provider already running.
        images()
        return id to token
    }

    /** Starts the manifest's Picasso provider, as the system does at launch (Robolectric creates providers on first use). */
    fun images() = RuntimeEnvironment.getApplication().contentResolver
            .acquireContentProviderClient("com.lanridor.caretaker.com.squareup.picasso")!!.close()

    fun patient(name: String, tenantId: String = "tenant-1"): String = backend.addUser(JsonObject().apply {
        addProperty("firstName", name)
        // nanoTime keeps the email distinct when the same name is used more than once.
        addProperty("email", "${name.toLowerCase()}-${System.nanoTime()}@care.test")
        addProperty("tenantId", tenantId)
        addProperty("type", "PATIENT")
    }, "patient-1")

    fun field(type: String, title: String, template: String = "{}", mandatory: Boolean = false) = JsonObject().apply {
        addProperty("type", type)
        addProperty("title", title)
        addProperty("mandatory", mandatory)
        // The template text is parsed into a JSON tree, so it is nested as an object and not as a
        // string.
        add("template", JsonParser().parse(template))
    }

    /**
     * Each typed helper gives the template shape its type uses: a string answer for text, radio
     * and combo, and a list for checkbox.
     */
    fun text(title: String, answer: String = "") = field("TEXT", title, """{"answer":"$answer"}""")
    fun radio(title: String, vararg options: String, answer: String = "") =
            field("RADIO", title, """{"answer":"$answer","options":${Gson().toJson(options)}}""")
    fun checkbox(title: String, vararg options: String) =
            field("CHECKBOX", title, """{"answer":[],"options":${Gson().toJson(options)}}""")
    /**
     * A combo starts answered with its first option, so it needs at least one option or options[0]
     * throws.
     */
    fun combo(title: String, vararg options: String) =
            field("COMBO", title, """{"answer":"${options[0]}","options":${Gson().toJson(options)}}""")
    /**
     * A signature starts with an empty template and is always mandatory, so its section is invalid
     * until it is signed.
     */
    fun signature(title: String) = field("DIGITAL_SIGNATURE", title, "{}", mandatory = true)

    fun section(heading: String, vararg fields: JsonObject) = JsonObject().apply {
        addProperty("sectionHeading", heading)
        add("fieldInputs", JsonObject().apply { add("fieldComponent", JsonArray().apply { fields.forEach { add(it) } }) })
    }

    /**
     * Fills in the flags and tenant that a stored blueprint carries; tags are written as a JSON
     * array.
     */
    fun blueprint(name: String, vararg sections: JsonObject, type: String = "ASSESSMENT", tags: List<String> = emptyList()) = JsonObject().apply {
        addProperty("name", name)
        addProperty("type", type)
        addProperty("tenantId", "tenant-1")
        addProperty("active", true)
        addProperty("archived", false)
        addProperty("percentageComplete", 0)
        add("tags", Gson().toJsonTree(tags))
        add("sectionList", JsonArray().apply { sections.forEach { add(it) } })
    }

    fun toBlueprint(json: JsonObject): FormBlueprint = Gson().fromJson(json, FormBlueprint::class.java)

    /** The answer of a field in a stored record's sections, by section and title. */
    fun answer(record: JsonObject, section: Int, title: String, sectionsKey: String = "sectionList") =
            record.getAsJsonArray(sectionsKey)[section].asJsonObject.getAsJsonObject("fieldInputs").getAsJsonArray("fieldComponent")
                    .map { it.asJsonObject }.first { it.get("title").asString == title }.getAsJsonObject("template")

    /**
     * Pre-order, depth-first: the root comes first, then each child's subtree in order, so a
     * lookup with first() finds the earliest match on screen.
     */
    fun views(root: View): List<View> =
            listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    fun editText(root: View, hint: String) = views(root).filterIsInstance<EditText>().first { it.hint == hint }
    fun radioButton(root: View, text: String) = views(root).filterIsInstance<AppCompatRadioButton>().first { it.text == text }
    fun checkBox(root: View, text: String) = views(root).filterIsInstance<AppCompatCheckBox>().first { it.text == text }
    /**
     * Only visible buttons count, so a hidden button with the same text is skipped.
     */
    fun button(root: View, text: String) = views(root).filterIsInstance<Button>().first { it.text == text && it.visibility == View.VISIBLE }
    /**
     * isShown requires the view and every ancestor to be visible, so text in a hidden part of the
     * screen does not count.
     */
    fun shows(root: View, text: String) = views(root).any { it is android.widget.TextView && it.text.toString() == text && it.isShown }

    fun rootOf(activity: Activity): View = activity.window.decorView

    /** Runs the main looper past the lists' relayout and change animations. */
    fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /**
     * Settles after the click so that list relayouts triggered by it finish before the next
     * assertion.
     */
    fun click(view: View) {
        view.performClick()
        settle()
    }

    /**
     * Signs the way the form screens do: starts DigitalSignatureActivity with the intent that [from] started,
     * draws, saves, and hands its result back to [from].
     */
    fun sign(from: Activity) {
        // Takes the pending started-for-result intent, so this must be called right after the
        // screen has asked to sign.
        val started = shadowOf(from).nextStartedActivityForResult
        // check throws IllegalStateException if the next started screen is something other than
        // the signing activity.
        check(started.intent.component!!.className == DigitalSignatureActivity::class.java.name)
        val signing = Robolectric.buildActivity(DigitalSignatureActivity::class.java, started.intent).setup().get()
        draw(signing)
        shadowOf(signing).clickMenuItem(R.id.save)
        awaitUntil { signing.isFinishing }
        // Delivers the signing screen's code and intent to from as its result for the same intent.
        shadowOf(from).receiveResult(started.intent, shadowOf(signing).resultCode, shadowOf(signing).resultIntent)
    }

    fun draw(signing: DigitalSignatureActivity) {
        // The SignatureView sits somewhere inside canvas_layout, so it is searched for rather than
        // looked up by id.
        val pad = views(signing.findViewById<FrameLayout>(R.id.canvas_layout)).filterIsInstance<SignatureView>().first()
        // Down, move and up at rising times make one stroke on the pad.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60f, 40f, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 90f, 30f, 0))
    }

    fun intent(activity: Class<out Activity>, vararg extras: Pair<String, Any?>) =
            Intent(RuntimeEnvironment.getApplication(), activity).apply {
                // Only String, Boolean and Serializable values are put, in that order of checks;
                // any other type and null are silently dropped.
                extras.forEach { (key, value) ->
                    when (value) {
                        is String -> putExtra(key, value)
                        is Boolean -> putExtra(key, value)
                        is java.io.Serializable -> putExtra(key, value)
                    }
                }
            }
}
