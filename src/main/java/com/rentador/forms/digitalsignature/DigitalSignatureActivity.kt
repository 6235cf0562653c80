/*
 * Lets the user draw a signature, renders it to a bitmap, uploads the bytes and hands the
 * resulting media URL back to the launching screen. The save menu item calls saveSignature, which
 * shows the progress bar and starts the upload. A successful response ends the activity with
 * result code 100, returning the updated fieldComponent and the original sectionPos. A failed
 * upload opens a dialog whose retry button runs saveSignature again from the start.
 */
package com.rentador.forms.digitalsignature

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import client.careplan.models.FieldComponent
import client.media.MediaService

import com.rentador.android.views.digitalSignature.SignatureView
import com.rentador.forms.R
import com.google.gson.internal.LinkedTreeMap

import kotlinx.android.synthetic.main.activity_digital_signature.*

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import unnamed.Networking

class DigitalSignatureActivity : AppCompatActivity() {

    lateinit var signatureView: SignatureView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_digital_signature)
        // The view is built in code and stretched to fill canvas_layout, so the layout's size is
        // also the drawing area's size.
        signatureView = SignatureView(applicationContext, null)
        canvas_layout.addView(signatureView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        title = getString(R.string.digital_signature)
        // The toolbar must become the action bar before the menu and the up arrow can appear on
        // it.
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_digital_sugnature, menu)
        return true
    }

    /**
     * Home closes without setting a result; in every case the return value comes from super.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.itemId
        if (id==android.R.id.home) {
            finish()
        } else if (id == R.id.save){
            saveSignature()
        }
        else if (id == R.id.clear){
            clearSignature()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun saveSignature() {
        progressBar.visibility = View.VISIBLE
        try {
            // The bitmap takes canvas_layout's current size; a zero width or height makes
            // createBitmap throw, which the catch below turns into a message.
            val bitmap: Bitmap = Bitmap.createBitmap(canvas_layout.width, canvas_layout.height, Bitmap.Config.RGB_565)
            val byteArray = signatureView.save(canvas_layout as View, bitmap)
            // The signature is rendered before isSigned is checked; an empty pad hides the spinner
            // and asks the user to sign.
            if (signatureView.isSigned()) {
                val requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), byteArray)
                MediaService.api.uploadFile("signature", requestBody).enqueue(object : Callback<String>{
                    override fun onFailure(call: Call<String>?, t: Throwable?) {
                        progressBar.visibility = View.GONE
                        showRetryDialog()
                    }
                    override fun onResponse(call: Call<String>?, response: Response<String>?) {
                        progressBar.visibility = View.GONE
                        // The response body is appended to the base URL after "v2/media/" to form
                        // the stored link.
                        val body = response?.body()
                        if (response?.isSuccessful != true || body == null) {
                            showRetryDialog()
                            return
                        }
                        val url = Networking.getBaseUrl() + "v2/media/" + body
                        val template = LinkedTreeMap<String,String>()
                        template.put("signatureUrl", url)
                        // The caller's fieldComponent and sectionPos are read back from the
                        // launching intent so the result identifies which field was signed.
                        val fieldComponent = intent.getSerializableExtra("fieldComponent") as FieldComponent
                        val sectionListPos = intent.getStringExtra("sectionPos")
                        // The template holds a single key, signatureUrl.
                        fieldComponent.mTemplate = template
                        val resultIntent = Intent()
                        resultIntent.putExtra("url", url)
                        resultIntent.putExtra("fieldComponent", fieldComponent)
                        resultIntent.putExtra("sectionPos", sectionListPos)
                        // Callers must check for result code 100 to receive the url and
                        // fieldComponent extras.
                        setResult(100, resultIntent)
                        finish()
                    }
                })
            } else {
                progressBar.visibility = View.GONE
                Snackbar.make(parent_digital_signature, getString(R.string.please_sign), Snackbar.LENGTH_SHORT).show()
            }
        } catch (e: Exception){
            // Any exception thrown while building the bitmap, saving it or starting the upload
            // shows this generic message.
            progressBar.visibility = View.GONE
            Snackbar.make(parent_digital_signature, getString(R.string.something_went_wromg), Snackbar.LENGTH_SHORT).show()
        }
    }

    fun clearSignature(){
        signatureView.clear()
    }

    /**
     * Retry re-renders whatever is currently on the canvas and uploads it again; Cancel only
     * dismisses the dialog.
     */
    fun showRetryDialog(){
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setTitle(getString(R.string.retry))
        alertDialog.setMessage(getString(R.string.something_went_wromg))
        alertDialog.setPositiveButton(R.string.retry) { _, _ ->
            saveSignature()
        }
        alertDialog.setNegativeButton(getString(R.string.cancel), null)
        alertDialog.show()
    }

}
