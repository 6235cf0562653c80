/*
 * Checks how field templates pass through JSON, how generated field views report their answers,
 * and how portal naming retitles the form screens. templates holds one sample template for each
 * field type, and fieldsJson wraps the chosen types into a field array, titling each field with
 * its lower-cased type. The first test reads that array through TemplateGsonDeserializer and
 * writes templates through the forms Retrofit converter, requiring the JSON to come out equal both
 * ways. The second test lays out views from FieldGroupViewGenerator and drives them. The third
 * sets FormManager.internalPortalConfig around screen launches and then resets it.
 */
package com.rentador.forms

import android.rentador.com.database.internalportalconfig.model.InternalPortalConfig
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatRadioButton
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.rentador.forms.activities.AllFormsActivity
import com.rentador.forms.fields.FieldGroupViewGenerator
import com.rentador.forms.fields.RadioButtonGroupView
import com.rentador.forms.fields.Template
import com.rentador.forms.fields.TemplateGsonDeserializer
import com.rentador.forms.fields.image_check_box.ImageCheckBoxGroupView
import com.rentador.forms.fields.image_radio_button.ImageRadioButtonGroupView
import com.rentador.forms.forms.FormsActivity
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.Networking

@RunWith(RobolectricTestRunner::class)
class TemplatesAndAnswersTest {

    companion object {
        @JvmStatic @BeforeClass fun pointAppAtBackend() { Forms.backend }

        /**
         * One template per type; the first test relies on the map's insertion order when comparing
         * field types.
         */
        val templates = mapOf(
                "TEXT" to """{"answer":"sore knee"}""",
                "RADIO" to """{"answer":"Good","options":["Good","Low"]}""",
                "CHECKBOX" to """{"answer":["Cane"],"options":["Cane","Rail"]}""",
                "COMBO" to """{"answer":"Fair","options":["Poor","Fair"]}""",
                "DIGITAL_SIGNATURE" to """{"signatureUrl":"http://media/sig-1"}""",
                "IMAGERADIO" to """{"imageFieldProperties":[{"label":"None","url":"http://media/none"},{"label":"Some","url":"http://media/some"},{"label":"Worst","url":"http://media/worst"}]}""",
                "IMAGECHECKBOX" to """{"imageFieldProperties":[{"label":"Head","url":"http://media/head"},{"label":"Back","url":"http://media/back"},{"label":"Knee","url":"http://media/knee"}]}""")

        /**
         * Titles are the lower-cased type, so the answers below are keyed radio, imageradio and
         * imagecheckbox.
         */
        fun fieldsJson(vararg types: String) = types.joinToString(",", "[", "]") { """{"type":"$it","title":"${it.toLowerCase()}","template":${templates[it]}}""" }
    }

    @Test
    fun everyFieldTypesTemplateKeepsItsJsonInAndOut() {
        // The deserializer is registered for client.forms.models.Template and is expected to keep
        // each template's raw JSON in templateString.
        val reading = GsonBuilder().registerTypeAdapter(client.forms.models.Template::class.java, TemplateGsonDeserializer()).create()
        val fields: List<client.forms.models.Field> = reading.fromJson(fieldsJson(*templates.keys.toTypedArray()),
                object : TypeToken<List<client.forms.models.Field>>() {}.type)
        assertEquals(templates.keys.toList(), fields.map { it.type })
        // Compared as parsed JSON trees, so whitespace and key order do not matter.
        fields.forEach { assertEquals(JsonParser().parse(templates[it.type]), JsonParser().parse(it.template!!.templateString)) }

        // the forms API's Retrofit writes a template as the object its text holds
        val writing = Networking.retrofit.requestBodyConverter<Template>(Template::class.java, arrayOf(), arrayOf())
        templates.values.forEach { json ->
            val body = Buffer().also { writing.convert(Template().apply { templateString = json })!!.writeTo(it) }.readUtf8()
            assertEquals(JsonParser().parse(json), JsonParser().parse(body))
        }
        // A template whose text is a JSON array is rejected with IllegalStateException instead of
        // being written.
        val notAnObject = runCatching { writing.convert(Template().apply { templateString = """["Cane"]""" }) }
        assertTrue(notAnObject.exceptionOrNull() is IllegalStateException)
    }

    @Test
    fun generatedFieldViewsKeepTheirAnswers() {
        // Image fields need the image provider started before they load.
        Forms.images()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Four field types go in and three views come out: the TEXT field is expected to produce
        // no view here.
        val views = FieldGroupViewGenerator(activity).generate(fieldsJson("RADIO", "IMAGERADIO", "IMAGECHECKBOX", "TEXT"))
        assertEquals(3, views.size)
        activity.setContentView(LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL; views.forEach { addView(it) } })
        Forms.settle()
        val (radio, imageRadio, imageCheckBox) = views
        fun tiles(view: android.view.View) = Forms.views(view).filterIsInstance<RecyclerView>().single()

        radio as RadioButtonGroupView
        // answer is a (title, value) pair, and the radio starts at its template's answer, Good.
        assertEquals("radio" to "Good", radio.answer)
        Forms.views(radio).filterIsInstance<AppCompatRadioButton>().first { it.text == "Low" }.performClick()
        assertEquals("radio" to "Low", radio.answer)

        imageRadio as ImageRadioButtonGroupView
        // An image radio starts with an empty answer.
        assertEquals("imageradio" to "", imageRadio.answer)
        // Selecting tile 0 and then tile 2 leaves only 2 selected, and the answer is that item's
        // url and label as JSON.
        Forms.click(tiles(imageRadio).getChildAt(0))
        Forms.click(tiles(imageRadio).getChildAt(2))
        assertEquals(2, imageRadio.itemSelected)
        assertEquals("imageradio", imageRadio.answer.first)
        assertEquals(JsonParser().parse("""{"url":"http://media/worst","label":"Worst"}"""), JsonParser().parse(imageRadio.answer.second))

        imageCheckBox as ImageCheckBoxGroupView
        // Each tap toggles a tile: 0 on, 2 on, then 0 off, which leaves only Knee.
        Forms.click(tiles(imageCheckBox).getChildAt(0))
        Forms.click(tiles(imageCheckBox).getChildAt(2))
        Forms.click(tiles(imageCheckBox).getChildAt(0))
        assertEquals("imagecheckbox", imageCheckBox.answer.first)
        assertEquals(JsonParser().parse("""[{"url":"http://media/knee","label":"Knee"}]"""), JsonParser().parse(imageCheckBox.answer.second))
    }

    @Test
    fun thePortalsNamesTitleTheFormScreens() {
        val (caretakerId, _) = Forms.caretaker()
        val patientId = Forms.patient("Hema")
        fun allForms() = Robolectric.buildActivity(AllFormsActivity::class.java, Forms.intent(AllFormsActivity::class.java,
                FormConstants.PATIENTID to patientId, FormConstants.CARETAKERID to caretakerId)).setup().get()
        fun forms() = Robolectric.buildActivity(FormsActivity::class.java, Forms.intent(FormsActivity::class.java, "type" to "")).setup().get()

        // Without a portal config, the screens use the default names.
        assertEquals("Forms", allForms().title)
        assertEquals("Careplan form", forms().title)
        // The config is shared static state, so it is reset in finally even if an assertion fails.
        try {
            // The forms name replaces the list title, and the careplans name becomes "Programme
            // form" on FormsActivity.
            FormManager.internalPortalConfig = Gson().fromJson("""{"tenantId":"tenant-1",
                "featureNomenclatures":{"forms":{"name":"Surveys"},"careplans":{"name":"Programme"}}}""", InternalPortalConfig::class.java)
            assertEquals("Surveys", allForms().title)
            assertEquals("Programme form", forms().title)
        } finally {
            FormManager.internalPortalConfig = null
        }
    }
}
