/*
 * Stand-in for Twilio Video's tracks, cameras and video views (see Video.kt for why): only the
 * members that the app calls (videocall.CallService, CameraCapturerCompat, ParticipantView and the
 * call screen). Tracks are plain objects that know whether they are enabled and which views render
 * them; a video view is a plain View; a camera capturer knows which camera it uses.
 */
package com.twilio.video

import android.content.Context
import android.view.View

interface VideoCapturer

class CameraCapturer(context: Context, source: CameraSource) : VideoCapturer {
    enum class CameraSource { FRONT_CAMERA, BACK_CAMERA }

    var cameraSource: CameraSource = source
        private set

    fun switchCamera() {
        cameraSource = if (cameraSource == CameraSource.FRONT_CAMERA) CameraSource.BACK_CAMERA else CameraSource.FRONT_CAMERA
    }
}

class VideoTextureView(context: Context) : View(context) {
    var mirror: Boolean = false
}

abstract class VideoTrack internal constructor() {
    private val renderers = ArrayList<VideoTextureView>()
    abstract val isEnabled: Boolean

    fun addRenderer(view: VideoTextureView) {
        if (view !in renderers) renderers.add(view)
    }

    fun removeRenderer(view: VideoTextureView) {
        renderers.remove(view)
    }
}

class LocalVideoTrack private constructor(enabled: Boolean, val videoCapturer: VideoCapturer, val name: String) : VideoTrack() {
    override var isEnabled: Boolean = enabled
        private set

    fun enable(enabled: Boolean) {
        if (isEnabled == enabled) return
        isEnabled = enabled
        Rooms.trackChanged(this)
    }

    fun release() {}

    companion object {
        @JvmStatic
        fun create(context: Context, enabled: Boolean, videoCapturer: VideoCapturer, name: String) = LocalVideoTrack(enabled, videoCapturer, name)
    }
}

class LocalAudioTrack private constructor(enabled: Boolean, val name: String) {
    var isEnabled: Boolean = enabled
        private set

    fun enable(enabled: Boolean) {
        if (isEnabled == enabled) return
        isEnabled = enabled
        Rooms.trackChanged(this)
    }

    fun release() {}

    companion object {
        @JvmStatic
        fun create(context: Context, enabled: Boolean, name: String) = LocalAudioTrack(enabled, name)
    }
}

/** Another connection's video track, as this one receives it. */
class RemoteVideoTrack internal constructor(internal val source: LocalVideoTrack) : VideoTrack() {
    override val isEnabled: Boolean get() = source.isEnabled
}

class RemoteAudioTrack internal constructor(internal val source: LocalAudioTrack) {
    val isEnabled: Boolean get() = source.isEnabled
}

class LocalDataTrack internal constructor()
class RemoteDataTrack internal constructor()
