/*
 * Stand-in for donglua's PhotoPicker (me.iwf.photopicker:PhotoPicker is not served by the Maven registry here).
 * Holds what ProfileFragment calls: builder() with setPhotoCount/setShowCamera/setShowGif/setPreviewEnabled and
 * start(context, fragment, requestCode), and the REQUEST_CODE and KEY_SELECTED_PHOTOS constants.
 * start() launches the system's ACTION_GET_CONTENT image picker (in a chooser with the camera when setShowCamera(true))
 * for result, through a small child fragment of the caller. That fragment copies the picked images into the cache
 * folder and hands the caller's onActivityResult the file paths under KEY_SELECTED_PHOTOS, the form ProfileFragment reads.
 */
package me.iwf.photopicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.app.Fragment
import java.io.File

object PhotoPicker {
    const val REQUEST_CODE = 4801
    const val KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS"

    @JvmStatic
    fun builder() = Builder()

    class Builder internal constructor() {
        private var photoCount = 1
        private var showCamera = false
        private var showGif = false

        fun setPhotoCount(photoCount: Int) = apply { this.photoCount = photoCount }

        fun setShowCamera(showCamera: Boolean) = apply { this.showCamera = showCamera }

        fun setShowGif(showGif: Boolean) = apply { this.showGif = showGif }

        /** The system picker has no preview step of its own to turn on or off. */
        fun setPreviewEnabled(previewEnabled: Boolean) = this

        /** The picker is launched from [fragment]'s own context; [context] is not needed. */
        fun start(context: Context, fragment: Fragment, requestCode: Int) {
            val pick = Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, photoCount > 1)
            if (!showGif) pick.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/jpeg", "image/png", "image/webp", "image/bmp"))
            val intent = if (!showCamera) pick else Intent.createChooser(pick, null)
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(Intent(MediaStore.ACTION_IMAGE_CAPTURE)))
            val relay = Relay()
            relay.arguments = Bundle().apply {
                putParcelable(ARG_INTENT, intent)
                putInt(ARG_REQUEST_CODE, requestCode)
                putInt(ARG_PHOTO_COUNT, photoCount)
            }
            fragment.childFragmentManager.beginTransaction().add(relay, Relay::class.java.name).commit()
        }
    }

    private const val ARG_INTENT = "intent"
    private const val ARG_REQUEST_CODE = "requestCode"
    private const val ARG_PHOTO_COUNT = "photoCount"

    /** Launches the picker intent and turns its answer into the paths that the parent fragment reads. */
    class Relay : Fragment() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            if (savedInstanceState == null) {
                val args = arguments!!
                startActivityForResult(args.getParcelable<Intent>(ARG_INTENT), args.getInt(ARG_REQUEST_CODE))
            }
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            val result = if (resultCode == Activity.RESULT_OK && data != null) {
                Intent().putStringArrayListExtra(KEY_SELECTED_PHOTOS, copyPicked(data, arguments!!.getInt(ARG_PHOTO_COUNT)))
            } else null
            parentFragment?.onActivityResult(requestCode, resultCode, result)
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
        }

        private fun copyPicked(data: Intent, photoCount: Int): ArrayList<String> {
            val context = requireContext()
            val paths = ArrayList<String>()
            fun newFile() = File(context.cacheDir, "photopicker_${System.currentTimeMillis()}_${paths.size}.jpg")
            val clip = data.clipData
            val uris = if (clip != null) (0 until clip.itemCount).map { clip.getItemAt(it).uri } else listOfNotNull(data.data)
            for (uri in uris.take(photoCount)) {
                val file = newFile()
                context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
                paths.add(file.absolutePath)
            }
            // A camera started without an output Uri answers with a thumbnail bitmap instead of a Uri.
            val thumbnail = data.extras?.get("data") as? Bitmap
            if (uris.isEmpty() && thumbnail != null) {
                val file = newFile()
                file.outputStream().use { thumbnail.compress(Bitmap.CompressFormat.JPEG, 95, it) }
                paths.add(file.absolutePath)
            }
            return paths
        }
    }
}
