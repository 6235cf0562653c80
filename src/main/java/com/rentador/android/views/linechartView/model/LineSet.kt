package com.rentador.android.views.linechartView.model

import android.graphics.Color

/**
 * One line of a chart: a value for each label, drawn in color with the given thickness, with dots at
 * the entries and, when a fill color is set, the area under the line filled.
 */
class LineSet(val labels: Array<String>, val values: FloatArray) {

    var color: Int = Color.BLACK
    var thickness: Float = 2f
    var dotColor: Int = Color.BLACK
        private set
    var fillColor: Int? = null
        private set

    /** The first entry that is drawn. */
    val begin: Int = 0

    val size: Int
        get() = values.size

    fun setDotsColor(color: Int): LineSet {
        dotColor = color
        return this
    }

    fun setFill(color: Int): LineSet {
        fillColor = color
        return this
    }
}
