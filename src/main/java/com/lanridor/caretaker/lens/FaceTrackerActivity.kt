/*
 * The patient profile's Lens: a camera preview that tracks the faces in view with the camera's own
 * face detection and shows how many it sees.
 */
package com.lanridor.caretaker.lens

import android.hardware.Camera
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.SurfaceHolder
import com.lanridor.caretaker.R
import kotlinx.android.synthetic.main.activity_face_tracker.*

class FaceTrackerActivity : AppCompatActivity(), SurfaceHolder.Callback, Camera.FaceDetectionListener {

    // Holds the camera only between surfaceCreated and surfaceDestroyed; at any other time it is
    // null.
    private var camera: Camera? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_face_tracker)
        title = getString(R.string.app_lens)
        // Calling the listener with no faces puts the zero form of the count on screen before the
        // camera reports anything.
        onFaceDetection(emptyArray(), null)
        // The camera is opened only once the preview surface exists, through the callbacks below.
        preview.holder.addCallback(this)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        camera = Camera.open()?.apply {
            setPreviewDisplay(holder)
            setFaceDetectionListener(this@FaceTrackerActivity)
            startPreview()
            // Face detection starts after startPreview, and only when the camera can detect at
            // least one face; otherwise the count stays at zero.
            if (parameters.maxNumDetectedFaces > 0) startFaceDetection()
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Releasing the camera and clearing the field here means the next surfaceCreated opens a
        // new camera.
        camera?.release()
        camera = null
    }

    override fun onFaceDetection(faces: Array<out Camera.Face>, camera: Camera?) {
        // faces.size chooses the plural form and is also the number shown. For example, 2 faces
        // gives the form for 2 with "2" filled in.
        faces_in_view.text = resources.getQuantityString(R.plurals.app_faces_in_view, faces.size, faces.size)
    }
}
