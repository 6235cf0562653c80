/*
 * Fades the whole view between full and 0.4 opacity and back for as long as it runs; stopping
 * cancels the pulse and sets full opacity again.
 */
package com.lanridor.caretaker.videocall

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Holds the caller's picture and pulses while the call rings. */
class RippleBackground @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * "alpha" is the View property the animator sets through setAlpha; INFINITE with REVERSE makes
     * each 800 ms pass go 1 to 0.4, then 0.4 to 1.
     */
    private val pulse = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.4f).apply {
        duration = 800
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.REVERSE
    }

    val isRippleAnimationRunning: Boolean
        get() = pulse.isStarted

    fun startRippleAnimation() {
        // The isStarted check keeps a repeated call from starting the pulse over.
        if (!pulse.isStarted) pulse.start()
    }

    fun stopRippleAnimation() {
        pulse.cancel()
        // cancel leaves alpha where the pulse was, e.g. 0.7, so it is reset here.
        alpha = 1f
    }
}
