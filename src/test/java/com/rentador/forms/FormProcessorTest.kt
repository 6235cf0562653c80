/*
 * Exercises FormProcessor.processViewValues and clearData on a single section bound into an
 * EditTextTypeViewHolder. Each test builds the section from JSON with the Forms helpers and drives
 * the row's views. It then runs the processor and reads the answers that were written back into
 * the section's own field components. Together the tests pin down how text fields are matched and
 * the order in which checkbox answers come out. They also cover how radio and combo selections
 * become answers, when a mandatory signature counts as valid, and what clearing resets. A holder
 * that is not a form row must change nothing and be reported invalid.
 */
package com.rentador.forms

import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatSpinner
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RadioGroup
import android.widget.TextView
import client.careplan.models.FieldComponent
import client.careplan.models.SectionList
import com.google.gson.JsonObject
import com.rentador.forms.Forms.checkbox
import com.rentador.forms.Forms.combo
import com.rentador.forms.Forms.field
import com.rentador.forms.Forms.radio
import com.rentador.forms.Forms.section
import com.rentador.forms.Forms.signature
import com.rentador.forms.Forms.text
import com.rentador.forms.view_holders.EditTextTypeViewHolder
import com.rentador.forms.vo.CheckBoxTemplate
import com.rentador.forms.vo.EditTextTemplate
import com.rentador.forms.vo.RadioButtonTemplate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FormProcessorTest {

    /**
     * One activity per test instance hosts every row; row() replaces its content view each time it
     * is called.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /** A form row bound the way the form screens bind one section. */
    private fun row(vararg fields: JsonObject): Pair<EditTextTypeViewHolder, SectionList> {
        // Goes through Gson into FormBlueprint so the section holds the same model objects the
        // screens get, then takes its first section.
        val section = Forms.toBlueprint(Forms.blueprint("F", section("S", *fields))).mSectionList!![0]
        val parent = FrameLayout(activity)
        activity.setContentView(parent)
        // The row's callback ignores both of its arguments, so nothing outside the processor
        // reacts to edits.
        val holder = EditTextTypeViewHolder(LayoutInflater.from(activity).inflate(R.layout.form_container, parent, false), true) { _, _ -> }
        // Binding creates the field views that the tests then look up by hint or by text.
        holder.bind(section, 0)
        return holder to section
    }

    /**
     * Returns the first component with exactly that title, so with repeated titles only the
     * earliest one is found.
     */
    private fun SectionList.field(title: String): FieldComponent = mFieldInputs!!.mFieldComponent!!.first { it.mTitle == title }

    @Test
    fun textIsMatchedByTitleInAnyCaseAndBoxesAreReadFromTheLast() {
        // Two text fields whose titles differ only in case, plus a checkbox field with four
        // options.
        val (holder, section) = row(text("Name"), text("NAME"), checkbox("Aids", "Cane", "Rail", "Walker"))
        Forms.editText(holder.itemView, "Name").setText("Asha")
        Forms.editText(holder.itemView, "NAME").setText("Rao")
        Forms.checkBox(holder.itemView, "Cane").performClick()
        Forms.checkBox(holder.itemView, "Walker").performClick()
        Forms.checkBox(holder.itemView, "Rail").performClick()
        // Rail is clicked twice, so it ends unchecked and must be missing from the answer.
        Forms.checkBox(holder.itemView, "Rail").performClick()

        val result = FormProcessor.processViewValues(holder, section.mFieldInputs!!)!!

        // first is the section's validity and second the field inputs, which are updated in place
        // and returned as the same object.
        assertTrue(result.first)
        assertSame(section.mFieldInputs, result.second)
        // both fields take the value of the first box on screen, which is read last
        assertEquals("Asha", (section.field("Name").mTemplate as EditTextTemplate).answer)
        // Read by index to be sure it is the second component that received the first box's text.
        assertEquals("Asha", (section.mFieldInputs!!.mFieldComponent!![1].mTemplate as EditTextTemplate).answer)
        val aids = section.field("Aids").mTemplate as CheckBoxTemplate
        // Checked boxes come out from the last on screen to the first: Walker, then Cane, even
        // though Cane was clicked before Walker.
        assertEquals(listOf("Walker", "Cane"), aids.answer)
        // The options list is left in its original order.
        assertEquals(listOf("Cane", "Rail", "Walker"), aids.options)
    }

    @Test
    fun aRadioTakesItsCheckedButtonAndAComboItsSelectedItem() {
        val (holder, section) = row(radio("Mood", "Good", "Low"), combo("Sleep", "Poor", "Fair", "Sound"))
        // Checking id 1 is expected to give Low, the second option.
        Forms.views(holder.itemView).filterIsInstance<RadioGroup>().single().check(1)
        val spinner = Forms.views(holder.itemView).filterIsInstance<AppCompatSpinner>().single()
        spinner.setSelection(2)

        FormProcessor.processViewValues(holder, section.mFieldInputs!!)
        assertEquals("Low", (section.field("Mood").mTemplate as RadioButtonTemplate).answer)
        // A combo's answer is also kept in a RadioButtonTemplate, taken from the spinner's
        // position: position 2 gives Sound.
        assertEquals("Sound", (section.field("Sleep").mTemplate as RadioButtonTemplate).answer)

        // A second run overwrites the earlier answer: position 1 gives Fair, and the options stay
        // as they were.
        spinner.setSelection(1)
        FormProcessor.processViewValues(holder, section.mFieldInputs!!)
        assertEquals("Fair", (section.field("Sleep").mTemplate as RadioButtonTemplate).answer)
        assertEquals(listOf("Poor", "Fair", "Sound"), (section.field("Sleep").mTemplate as RadioButtonTemplate).options)
    }

    @Test
    fun aRadioAnswerGoesToItsFieldWhenAnEarlierFieldHasNoContainer() {
        // A NOTE field comes first, so this checks that the radio answer is matched to Mood and
        // not shifted by the earlier field.
        val (holder, section) = row(field("NOTE", "Info"), radio("Mood", "Good", "Low"))
        Forms.views(holder.itemView).filterIsInstance<RadioGroup>().single().check(1)

        FormProcessor.processViewValues(holder, section.mFieldInputs!!)
        assertEquals("Low", (section.field("Mood").mTemplate as RadioButtonTemplate).answer)
    }

    @Test
    fun aRadioAndAComboWithNoAnswerYetAreShownAndAnswered() {
        // Built with raw field() calls whose templates have options but no answer key yet.
        val (holder, section) = row(field("RADIO", "Mood", """{"options":["Good","Low"]}"""),
                field("COMBO", "Sleep", """{"options":["Poor","Fair"]}"""))
        Forms.views(holder.itemView).filterIsInstance<RadioGroup>().single().check(1)
        Forms.views(holder.itemView).filterIsInstance<AppCompatSpinner>().single().setSelection(1)

        FormProcessor.processViewValues(holder, section.mFieldInputs!!)
        assertEquals("Low", (section.field("Mood").mTemplate as RadioButtonTemplate).answer)
        assertEquals("Fair", (section.field("Sleep").mTemplate as RadioButtonTemplate).answer)
    }

    @Test
    fun aMandatorySignatureNeedsAUrl() {
        val (holder, section) = row(text("Notes"), signature("Patient"))
        val patient = section.field("Patient")
        // Sets the signature's template and mandatory flag, reruns the processor and returns only
        // the validity flag.
        fun valid(template: Any?, mandatory: Boolean = true): Boolean {
            patient.mTemplate = template
            patient.mMandatory = mandatory
            return FormProcessor.processViewValues(holder, section.mFieldInputs!!)!!.first
        }
        // When the signature is mandatory, only a map with a non-empty signatureUrl passes; an
        // empty map, an empty URL, an EditTextTemplate holding a URL, and null all fail.
        assertTrue(valid(hashMapOf("signatureUrl" to "http://media/1")))
        assertFalse(valid(hashMapOf<String, String>()))
        assertFalse(valid(hashMapOf("signatureUrl" to "")))
        assertFalse(valid(EditTextTemplate("http://media/1")))
        assertFalse(valid(null))
        // When it is not mandatory, an empty map is accepted.
        assertTrue(valid(hashMapOf<String, String>(), mandatory = false))
    }

    @Test
    fun clearingEmptiesEveryAnswerAndDropsTheSignature() {
        val (holder, section) = row(text("Notes", "sore knee"), radio("Mood", "Good", "Low", answer = "Low"),
                checkbox("Aids", "Cane", "Rail"), combo("Sleep", "Poor", "Sound"), signature("Patient"))
        // The signature starts with a URL, so the section is valid before clearing.
        section.field("Patient").mTemplate = hashMapOf("signatureUrl" to "http://media/1")
        Forms.checkBox(holder.itemView, "Rail").performClick()
        assertTrue(FormProcessor.processViewValues(holder, section.mFieldInputs!!)!!.first)

        // clearData resets the answers in place and returns the same field inputs.
        val cleared = FormProcessor.clearData(holder, section.mFieldInputs!!)

        assertSame(section.mFieldInputs, cleared)
        // After clearing, the text, radio and combo templates are plain maps with an empty answer,
        // radio and combo keep their options, and the checkbox keeps a CheckBoxTemplate with an
        // empty list.
        assertEquals("", (section.field("Notes").mTemplate as Map<*, *>)["answer"])
        assertEquals(mapOf("answer" to "", "options" to listOf("Good", "Low")), section.field("Mood").mTemplate)
        assertEquals(emptyList<String>(), (section.field("Aids").mTemplate as CheckBoxTemplate).answer)
        assertEquals(mapOf("answer" to "", "options" to listOf("Poor", "Sound")), section.field("Sleep").mTemplate)
        // The signature URL is gone, so the mandatory signature makes the section invalid again.
        assertNull((section.field("Patient").mTemplate as Map<*, *>)["signatureUrl"])
        assertFalse(FormProcessor.processViewValues(holder, section.mFieldInputs!!)!!.first)
    }

    @Test
    fun aRowThatIsNotAFormChangesNothingAndIsNotTakenAsValid() {
        val section = Forms.toBlueprint(Forms.blueprint("F", section("S", text("Notes", "kept")))).mSectionList!![0]
        val before = section.field("Notes").mTemplate
        // A ViewHolder over a bare TextView, which is not a form row.
        val plain = object : RecyclerView.ViewHolder(TextView(activity)) {}

        // The processor still returns a pair that reports the row invalid, and clearData hands
        // back the inputs with the text template untouched, as the same instance.
        assertFalse(FormProcessor.processViewValues(plain, section.mFieldInputs!!)!!.first)
        assertSame(section.mFieldInputs, FormProcessor.clearData(plain, section.mFieldInputs!!))
        assertSame(before, section.field("Notes").mTemplate)
    }
}
