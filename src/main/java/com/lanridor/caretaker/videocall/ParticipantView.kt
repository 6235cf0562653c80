package com.lanridor.caretaker.videocall

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lanridor.caretaker.R
import com.twilio.video.VideoTextureView

/**
 * One participant's tile in the call: the video, a message shown over it (say, when the video is
 * paused) and a mark for the dominant speaker.
 */
class ParticipantView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val videoView = VideoTextureView(context)
    var errorTxt: TextView? = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(context.resources.getColor(android.R.color.white))
        visibility = View.GONE
    }
    var dominantSpeakerImg: ImageView? = ImageView(context).apply {
        setImageResource(R.drawable.app_speaker)
        visibility = View.GONE
    }

    init {
        setBackgroundColor(context.resources.getColor(android.R.color.black))
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(errorTxt, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(dominantSpeakerImg, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
    }
}
