/*
 * Plain checks of the vitals storage converters and of VitalHelper's range rule. Each converter
 * pair must read back what it wrote, with null staying null. The source code converter maps null
 * to MANUAL's code and rejects an unknown code. isVitalInActuation is given readings exactly at,
 * just above and just below the blood pressure limits, and a blueprint whose fields have partial
 * limits or none.
 */
package com.rentador.android.vitals

import com.rentador.android.vitals.converters.Converter
import com.rentador.android.vitals.helpers.VitalHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VitalRulesTest {

    private val converter = Converter()

    @Test
    fun blueprintColumnsReadBackAsWrittenAndNullStaysNull() {
        val fields = bloodPressureBlueprint().fields
        // Writing the field list to a string and reading it back must give an equal list.
        assertEquals(fields, converter.convertStringToFieldList(converter.convertFieldListToString(fields)))
        assertNull(converter.convertFieldListToString(null))
        assertNull(converter.convertStringToFieldList(null))

        val contextFields = listOf(client.forms.models.Field("RADIO", "Posture"), client.forms.models.Field("TEXT"))
        val read = converter.convertStringToFieldsList(converter.convertFieldsListToString(contextFields))!!
        // A context field without a title still has a null title after the round trip.
        assertEquals(listOf("RADIO" to "Posture", "TEXT" to null), read.map { it.type to it.title })
        // For null context fields the reader returns an object whose fields are null, not a null
        // object.
        assertNull(converter.convertStringtoContextFields(converter.convertContextFieldsToString(null)).fields)

        assertEquals(VitalSource.MANUAL.code, converter.toCode(null))
        assertEquals(VitalSource.VOICE, converter.toVitalSource(converter.toCode(VitalSource.VOICE)))
        // toVitalSource must throw IllegalArgumentException for code 7; if it returns, the next
        // line fails the test.
        try {
            converter.toVitalSource(7)
            throw AssertionError("an unknown source code was read")
        } catch (expected: IllegalArgumentException) {
        }
    }

    @Test
    fun aReadingIsInActuationOnlyWithinItsLimitsBoundsIncluded() {
        val bloodPressure = bloodPressureBlueprint()
        // 140 is the systolic maximum and 60 the diastolic minimum, so both bounds count as
        // inside.
        assertTrue(VitalHelper.isVitalInActuation(bloodPressure, linkedMapOf("systolic" to "140", "diastolic" to "60")))
        // 141 is one above the systolic maximum of 140.
        assertFalse(VitalHelper.isVitalInActuation(bloodPressure, linkedMapOf("systolic" to "141", "diastolic" to "80")))
        // 59 is one below the diastolic minimum of 60.
        assertFalse(VitalHelper.isVitalInActuation(bloodPressure, linkedMapOf("systolic" to "120", "diastolic" to "59")))

        // an integer field is checked only when it has both limits; a decimal one without limits always passes
        val partial = VitalBlueprint("partial", "Glucose", "GLUCOSE", true, true, true).apply {
            fields = listOf(
                    Field("Fasting", "mg/dl", "fasting", DataType.INTEGER, true, listOf(Actuations(Parameter("70"), ActuationType.MIN_LIMIT))),
                    Field("HbA1c", "%", "hba1c", DataType.DECIMAL, true))
        }
        // 20 is below the fasting minimum of 70, yet the result is true because that field has no
        // maximum, and hba1c has no limits at all.
        assertTrue(VitalHelper.isVitalInActuation(partial, linkedMapOf("fasting" to "20", "hba1c" to "9.5")))
    }
}
