/*
 * Positions a value label over a chart entry and animates its entry. setDimensions turns dp into
 * the pixel size that prepare uses. prepare centres the label on the entry's rect, places it
 * vertically by verticalAlignment and writes the value into the first TextView of the layout.
 * animateEnter starts only the animator that setEnterAnimation kept, so it does nothing before
 * that call.
 */
package com.rentador.android.views.linechartView

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

/**
 * A label that a chart shows over one of its entries: the given layout, whose first TextView gets the
 * entry's value. prepare places it at the entry's area, aligned as verticalAlignment says.
 */
class Tooltip(context: Context, layoutId: Int) : RelativeLayout(context) {

    enum class Alignment { TOP, CENTER, BOTTOM }

    var verticalAlignment = Alignment.TOP
    /**
     * WRAP_CONTENT is negative, so until setDimensions runs, prepare counts the size as 0 when
     * placing the label.
     */
    private var tipWidth = ViewGroup.LayoutParams.WRAP_CONTENT
    private var tipHeight = ViewGroup.LayoutParams.WRAP_CONTENT
    private var enterAnimator: ObjectAnimator? = null

    init {
        LayoutInflater.from(context).inflate(layoutId, this, true)
    }

    fun setDimensions(width: Int, height: Int) {
        val density = resources.displayMetrics.density
        tipWidth = (width * density).toInt()
        tipHeight = (height * density).toInt()
    }

    fun prepare(rect: Rect, value: Float) {
        val params = RelativeLayout.LayoutParams(tipWidth, tipHeight)
        val height = if (tipHeight > 0) tipHeight else 0
        // Centres the label horizontally: a rect centre x of 100 with a width of 60 gives
        // leftMargin 70.
        params.leftMargin = rect.centerX() - (if (tipWidth > 0) tipWidth else 0) / 2
        params.topMargin = when (verticalAlignment) {
            Alignment.TOP -> rect.top - height
            Alignment.CENTER -> rect.centerY() - height / 2
            Alignment.BOTTOM -> rect.bottom
        }
        layoutParams = params
        // Whole values lose the decimal: 12.0 shows as 12, and 12.5 shows as 12.5.
        firstTextView(this)?.text = if (value % 1 == 0f) value.toInt().toString() else value.toString()
    }

    fun setEnterAnimation(vararg values: PropertyValuesHolder): ObjectAnimator {
        // The tooltip is hidden from the start, until the animator raises its alpha.
        alpha = 0f
        return ObjectAnimator.ofPropertyValuesHolder(this, *values).also { enterAnimator = it }
    }

    /** The animator for leaving; the chart's owner runs it before removing the tooltip. */
    fun setExitAnimation(vararg values: PropertyValuesHolder): ObjectAnimator =
            ObjectAnimator.ofPropertyValuesHolder(this, *values)

    fun animateEnter() {
        enterAnimator?.start()
    }

    private fun firstTextView(view: View): TextView? = when (view) {
        is TextView -> view
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { firstTextView(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }
}
