/*
 * Stand-in for MPAndroidChart's data classes (com.github.PhilJay:MPAndroidChart is not served by the Maven registry here).
 * Entry(x, y), LineDataSet(entries, label) with the styling that VitalsHistoryActivity sets, and LineData(sets)
 * with setValueTextSize and xMax (the largest x of its entries, 0 when there are none).
 */
package com.github.mikephil.charting.data

import android.graphics.Color
import android.graphics.drawable.Drawable
import com.github.mikephil.charting.formatter.IFillFormatter

class Entry(internal val x: Float, internal val y: Float)

class LineDataSet(internal val entries: List<Entry>, internal val label: String) {
    enum class Mode { CUBIC_BEZIER }

    /** null draws straight segments. */
    var mode: Mode? = null
    var cubicIntensity = 0.2f
    var lineWidth = 1f
    var color = Color.BLACK
    var fillColor = Color.BLACK
    var valueTextColor = Color.BLACK
    var fillDrawable: Drawable? = null
    var isHighlightEnabled = true
    var fillFormatter: IFillFormatter? = null

    private var drawCircles = true
    private var drawFilled = false
    private var drawHorizontalHighlightIndicator = true

    fun setDrawCircles(enabled: Boolean) {
        drawCircles = enabled
    }

    fun setDrawFilled(enabled: Boolean) {
        drawFilled = enabled
    }

    fun setDrawHorizontalHighlightIndicator(enabled: Boolean) {
        drawHorizontalHighlightIndicator = enabled
    }
}

class LineData(vararg dataSets: LineDataSet) {
    private val sets = dataSets.toList()
    private var valueTextSize = 10f

    val xMax: Float
        get() = sets.flatMap { it.entries }.maxOfOrNull { it.x } ?: 0f

    fun setValueTextSize(size: Float) {
        valueTextSize = size
    }
}
