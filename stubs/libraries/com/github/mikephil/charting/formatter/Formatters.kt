/*
 * Stand-in for MPAndroidChart's formatter interfaces (com.github.PhilJay:MPAndroidChart is not served by the Maven registry here).
 * fun interfaces, because VitalsHistoryActivity builds both from Kotlin lambdas:
 * IFillFormatter { dataSet, provider -> Float } and IAxisValueFormatter { value, axis -> String }.
 */
package com.github.mikephil.charting.formatter

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.LineDataSet

fun interface IFillFormatter {
    fun getFillLinePosition(dataSet: LineDataSet, dataProvider: LineChart): Float
}

fun interface IAxisValueFormatter {
    fun getFormattedValue(value: Float, axis: AxisBase): String
}
