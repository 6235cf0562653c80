/*
 * Drives the signature screen against the test backend, opening it for a field and a section
 * position as a form screen would. Saving after the pad is cleared must be refused with the
 * please_sign prompt. Drawing again and saving must finish the screen with an intent that carries
 * the uploaded image URL, the same section position, and the field with that URL in its template.
 * Fetching the URL must then return a non-empty image.
 */
package com.rentador.forms

import client.careplan.models.FieldComponent
import com.rentador.forms.Forms.backend
import com.rentador.forms.digitalsignature.DigitalSignatureActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.awaitUntil

@RunWith(RobolectricTestRunner::class)
class DigitalSignatureActivityTest {

    companion object {
        /**
         * Reads the backend once before any test runs; the value is discarded, so only what
         * reading TestBackend.backend sets up matters.
         */
        @JvmStatic @BeforeClass fun pointAppAtBackend() { Forms.backend }
    }

    @Test
    fun aDrawnSignatureIsUploadedAndItsUrlReturned() {
        // Stores a caretaker session in the app database before the screen is built.
        Forms.caretaker()
        val field = FieldComponent().apply { mType = "DIGITAL_SIGNATURE"; mTitle = "Patient"; mMandatory = true }
        // as a form screen opens it for the field in its second section
        val intent = Forms.intent(DigitalSignatureActivity::class.java, "fieldComponent" to field, "sectionPos" to "1")
        val signing = Robolectric.buildActivity(DigitalSignatureActivity::class.java, intent).setup().get()

        Forms.draw(signing)
        // Clearing after drawing leaves an empty pad, so the save that follows must show
        // please_sign and keep the activity open.
        shadowOf(signing).clickMenuItem(R.id.clear)
        shadowOf(signing).clickMenuItem(R.id.save)
        Forms.settle()
        assertTrue(Forms.shows(Forms.rootOf(signing), signing.getString(R.string.please_sign)))
        assertFalse(signing.isFinishing)

        Forms.draw(signing)
        shadowOf(signing).clickMenuItem(R.id.save)
        // The upload does not complete inside the click, so the test polls until the screen
        // finishes.
        awaitUntil { signing.isFinishing }

        assertEquals(100, shadowOf(signing).resultCode)
        val result = shadowOf(signing).resultIntent
        val url = result.getStringExtra("url")!!
        // The URL must sit under the backend's v2/media/ path and end in /signature.
        assertTrue(url.startsWith(backend.url + "v2/media/") && url.endsWith("/signature"))
        assertEquals("1", result.getStringExtra("sectionPos"))
        val signed = result.getSerializableExtra("fieldComponent") as FieldComponent
        assertEquals("Patient", signed.mTitle)
        // The returned field's template is a map keyed signatureUrl, the shape FormProcessor
        // accepts for a signed field.
        assertEquals(url, (signed.mTemplate as Map<*, *>)["signatureUrl"])
        val stored = OkHttpClient().newCall(Request.Builder().url(url).build()).execute()
        assertEquals(200, stored.code())
        assertTrue(stored.body()!!.bytes().isNotEmpty())
    }
}
