package com.lanridor.caretaker.videocall

import android.content.Context
import com.twilio.video.CameraCapturer
import com.twilio.video.VideoCapturer

/** The device camera as a video source, front or back, that the call can switch between. */
class CameraCapturerCompat(context: Context, source: CameraCapturer.CameraSource) {

    private val camera = CameraCapturer(context, source)

    val videoCapturer: VideoCapturer
        get() = camera

    val cameraSource: CameraCapturer.CameraSource
        get() = camera.cameraSource

    fun switchCamera() = camera.switchCamera()
}
