/*
 * Stand-in for MPAndroidChart's LineChart (com.github.PhilJay:MPAndroidChart is not served by the Maven registry here).
 * A plain View, so a layout can inflate it; it keeps the settings and data that VitalsHistoryActivity gives it
 * and draws nothing. Holds only the members that VitalsHistoryActivity calls.
 */
package com.github.mikephil.charting.charts

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData

class LineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    val description = Description()
    val legend = Legend()
    val xAxis = XAxis()
    val axisLeft = YAxis()
    val axisRight = YAxis()

    var data: LineData? = null
        set(value) {
            field = value
            invalidate()
        }

    var isDragEnabled = true

    private val viewPortOffsets = FloatArray(4)
    private var touchEnabled = true
    private var scaleEnabled = true
    private var pinchZoom = false
    private var drawGridBackground = true
    private var visibleXRangeMaximum = Float.MAX_VALUE
    private var viewLeftX = 0f

    fun setViewPortOffsets(left: Float, top: Float, right: Float, bottom: Float) {
        viewPortOffsets[0] = left
        viewPortOffsets[1] = top
        viewPortOffsets[2] = right
        viewPortOffsets[3] = bottom
    }

    /** Lets the parent take scroll gestures again. */
    fun enableScroll() {
        parent?.requestDisallowInterceptTouchEvent(false)
    }

    fun setTouchEnabled(enabled: Boolean) {
        touchEnabled = enabled
    }

    fun setScaleEnabled(enabled: Boolean) {
        scaleEnabled = enabled
    }

    fun setPinchZoom(enabled: Boolean) {
        pinchZoom = enabled
    }

    fun setDrawGridBackground(enabled: Boolean) {
        drawGridBackground = enabled
    }

    /** Removes the data. */
    fun clear() {
        data = null
    }

    fun setVisibleXRangeMaximum(maxXRange: Float) {
        visibleXRangeMaximum = maxXRange
    }

    /** Scrolls so that xValue is the left edge of the visible range. */
    fun moveViewToX(xValue: Float) {
        viewLeftX = xValue
        invalidate()
    }
}
