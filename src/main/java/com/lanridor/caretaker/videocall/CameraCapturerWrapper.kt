/*
 * Wraps a CameraCapturerCompat so callers can check whether the front camera is active and switch
 * cameras.
 */
package com.lanridor.caretaker.videocall

import com.twilio.video.CameraCapturer

class CameraCapturerWrapper(val cameraCapturerCompat: CameraCapturerCompat) {

    fun isFrontCamera(): Boolean {
        return cameraCapturerCompat.cameraSource == CameraCapturer.CameraSource.FRONT_CAMERA
    }

    fun switchCamera() {
        cameraCapturerCompat.switchCamera()
    }
}
