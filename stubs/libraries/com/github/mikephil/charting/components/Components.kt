/*
 * Stand-in for MPAndroidChart's chart components (com.github.PhilJay:MPAndroidChart is not served by the Maven registry here).
 * Description, Legend, XAxis and YAxis hold the settings that VitalsHistoryActivity assigns; nothing draws them.
 * AxisBase is the common type of both axes, the second parameter of IAxisValueFormatter.
 */
package com.github.mikephil.charting.components

import android.graphics.Color
import com.github.mikephil.charting.formatter.IAxisValueFormatter

open class ComponentBase {
    var isEnabled = true
}

class Description : ComponentBase()

class Legend : ComponentBase()

open class AxisBase : ComponentBase()

class XAxis : AxisBase() {
    enum class XAxisPosition { BOTTOM }

    var position = XAxisPosition.BOTTOM
    var textColor = Color.BLACK
    var granularity = 1f
    var valueFormatter: IAxisValueFormatter? = null

    private var drawGridLines = true
    private var drawAxisLine = true
    private var avoidFirstLastClipping = false

    fun setDrawGridLines(enabled: Boolean) {
        drawGridLines = enabled
    }

    fun setDrawAxisLine(enabled: Boolean) {
        drawAxisLine = enabled
    }

    fun setAvoidFirstLastClipping(enabled: Boolean) {
        avoidFirstLastClipping = enabled
    }
}

class YAxis : AxisBase() {
    var axisMaximum = 0f
    private var startAtZero = true

    /** Nothing here adds limit lines, so there are none to remove. */
    fun removeAllLimitLines() {
    }

    fun setStartAtZero(startAtZero: Boolean) {
        this.startAtZero = startAtZero
    }
}
