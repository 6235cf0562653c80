package com.ralviRex

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.support.v7.app.AppCompatActivity
import android.widget.Toast

import client.vital.models.Vital
import com.rentador.devices.common.finishWithSavedVital

import com.rentador.devices.R

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream

/**
 * Reads a vital from a photo of the meter's display: takes the photo with the camera, posts it
 * for recognition and shows the recognised values in RalviRexResultFragment, where they are
 * checked and saved. Extras com.cameraactivity.vitaltype, .authtoken, .tenantId and .details (the
 * patient and the care context); the saved vital's id and type go back to the caller.
 */
class CameraActivity : AppCompatActivity(), RalviRexResultFragment.SaveCallback {

    private val viewModel: RalviRexViewModel by lazy { ViewModelProviders.of(this).get(RalviRexViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)
        viewModel.initialize(intent.getStringExtra("com.cameraactivity.authtoken") ?: "",
                intent.getStringExtra("com.cameraactivity.vitaltype") ?: "",
                intent.getStringExtra("com.cameraactivity.tenantId") ?: "",
                intent.getParcelableExtra("com.cameraactivity.details"))
        if (savedInstanceState == null) {
            takePhoto()
        }
    }

    private fun takePhoto() {
        try {
            startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PHOTO)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, getString(R.string.something_went_wromg), Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /** The photo comes back at the result's URI, or as the camera's small picture without one. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_PHOTO) return
        val photo = if (resultCode == Activity.RESULT_OK) data?.let { photoOf(it) } else null
        if (photo == null) {
            finish()
            return
        }
        photo.use { viewModel.postImageForRecognition(it) }
        RalviRexResultFragment.newInstance(this).show(supportFragmentManager, RalviRexResultFragment::class.java.simpleName)
    }

    private fun photoOf(data: Intent): InputStream? {
        data.data?.let { return contentResolver.openInputStream(it) }
        val bitmap = data.extras?.get("data") as? Bitmap ?: return null
        val jpeg = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg)
        return ByteArrayInputStream(jpeg.toByteArray())
    }

    override fun onSave(vital: Vital) {
        finishWithSavedVital(vital)
    }

    override fun onError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    companion object {
        private const val REQUEST_PHOTO = 7001
    }
}
