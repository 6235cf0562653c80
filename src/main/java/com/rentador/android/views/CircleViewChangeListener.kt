/*
 * Receives a CircleView's point changes and the start and end of touch tracking.
 */
package com.rentador.android.views

interface CircleViewChangeListener {
    fun onPointsChanged(circleView: CircleView, points: Float)
    fun onStartTracking(circleView: CircleView)
    fun onStopTracking(circleView: CircleView)
}
