package com.rentador.android.views.linechartView.animation

import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

/**
 * How a chart enters: its lines grow from the bottom over the duration, along the interpolator, while
 * their alpha goes from fromAlpha to opaque.
 */
class Animation(val duration: Long = 1000) {

    var easing: Interpolator = LinearInterpolator()
        private set
    var startAlpha: Int = 255
        private set

    fun setInterpolator(interpolator: Interpolator): Animation {
        easing = interpolator
        return this
    }

    fun fromAlpha(alpha: Int): Animation {
        startAlpha = alpha
        return this
    }
}
