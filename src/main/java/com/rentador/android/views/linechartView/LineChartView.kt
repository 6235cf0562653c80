/*
 * Draws a line chart by hand on a RelativeLayout. onDraw paints the two axes, y labels from
 * minValue to maxValue in steps, an optional threshold band, and then each LineSet as a path with
 * optional fill, x labels and dots. xOf and yOf share the plot bounds derived from padding, label
 * sizes and borderSpacing, so drawing and tap hit-testing agree on where an entry lies. The fluent
 * axis setters only store values, while addData, setValueThreshold and the animator started by
 * show request redraws. show drives progress and lineAlpha, which drawSet reads on each frame,
 * while onTouchEvent tests taps against the fully grown positions.
 */
package com.rentador.android.views.linechartView

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import com.rentador.android.views.linechartView.animation.Animation
import com.rentador.android.views.linechartView.listener.OnEntryClickListener
import com.rentador.android.views.linechartView.model.LineSet
import com.rentador.android.views.linechartView.renderer.AxisRenderer

/**
 * A line chart: each line set's values drawn against a y axis from the border values, one x label per
 * entry, an optional threshold band, and a tap on an entry reported to the OnEntryClickListener.
 * Tooltips are added to it as child views.
 */
class LineChartView(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    /**
     * Sets are drawn in the order they were added, later ones on top. A set's index here is the
     * setIndex reported to the listener.
     */
    private val sets = ArrayList<LineSet>()
    private var listener: OnEntryClickListener? = null
    /**
     * The defaults give an axis from 0 to 100 with a label every 10.
     */
    private var minValue = 0f
    private var maxValue = 100f
    private var step = 10f
    private var xLabels = AxisRenderer.LabelPosition.OUTSIDE
    private var yLabels = AxisRenderer.LabelPosition.OUTSIDE
    /**
     * Null means no band; setValueThreshold sets this together with the paint the band is drawn
     * with.
     */
    private var thresholdLow: Float? = null
    private var thresholdHigh = 0f
    private var thresholdPaint: Paint? = null
    /** How far the lines have grown, 0 to 1; 1 unless an animation runs. */
    private var progress = 1f
    /**
     * Applied only to the line stroke; the fill and dots keep their own colours' alpha.
     */
    private var lineAlpha = 255
    private val density = resources.displayMetrics.density
    private val axisPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY; strokeWidth = density }
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY; textSize = 12 * density }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    /** Space in pixels between the axes and the lines. */
    var borderSpacing = 0

    init {
        // A ViewGroup skips onDraw by default; clearing this flag makes the chart draw itself.
        setWillNotDraw(false)
    }

    fun setOnEntryClickListener(listener: OnEntryClickListener) {
        this.listener = listener
    }

    fun addData(set: LineSet) {
        sets.add(set)
        invalidate()
    }

    /**
     * No redraw is requested here; the new bounds appear on the next draw, such as the one addData
     * asks for.
     */
    fun setAxisBorderValues(min: Float, max: Float, step: Float): LineChartView {
        minValue = min
        maxValue = max
        this.step = step
        return this
    }

    fun setAxisThickness(thickness: Float): LineChartView {
        axisPaint.strokeWidth = thickness
        return this
    }

    fun setYLabels(position: AxisRenderer.LabelPosition): LineChartView {
        yLabels = position
        return this
    }

    fun setXLabels(position: AxisRenderer.LabelPosition): LineChartView {
        xLabels = position
        return this
    }

    /** A band between the two values (a line when they are equal), drawn with the paint. */
    fun setValueThreshold(low: Float, high: Float, paint: Paint) {
        thresholdLow = low
        thresholdHigh = high
        thresholdPaint = paint
        invalidate()
    }

    /**
     * Each call starts a new animator from 0. progress follows the animated value, and lineAlpha
     * moves from startAlpha to 255: with startAlpha 55, a fraction of 0.5 gives 155.
     */
    fun show(animation: Animation) {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = animation.duration
            interpolator = animation.easing
            addUpdateListener {
                progress = it.animatedValue as Float
                lineAlpha = (animation.startAlpha + (255 - animation.startAlpha) * it.animatedFraction).toInt()
                invalidate()
            }
        }.start()
    }

    /**
     * When y labels are OUTSIDE, space is left for maxValue's label text plus 4 dp; other labels
     * are assumed to be no wider.
     */
    private val chartLeft get() = paddingLeft + (if (yLabels == AxisRenderer.LabelPosition.OUTSIDE) labelPaint.measureText(format(maxValue)) + 4 * density else 0f)
    /**
     * When x labels are OUTSIDE, one text line plus 4 dp is reserved below the x axis.
     */
    private val chartBottom get() = height - paddingBottom - (if (xLabels == AxisRenderer.LabelPosition.OUTSIDE) labelPaint.textSize + 4 * density else 0f)
    /**
     * Half a text height is kept free at the top so the highest y label is not cut off.
     */
    private val chartTop get() = paddingTop + labelPaint.textSize / 2

    private fun xOf(set: LineSet, index: Int): Float {
        val left = chartLeft + borderSpacing
        val right = width - paddingRight - borderSpacing.toFloat()
        // Entries are spread evenly over the set's full size, counting entries before begin. With
        // left 100, right 500 and 5 entries, index 2 lands at 300. A single entry is centred.
        return if (set.size < 2) (left + right) / 2 else left + (right - left) * index / (set.size - 1)
    }

    private fun yOf(value: Float, grown: Float = 1f): Float {
        val bottom = chartBottom - borderSpacing
        // The mapping is linear from minValue at the bottom to maxValue at chartTop. grown scales
        // the height, so at progress 0 every point sits on the baseline. With 0 to 100, bottom 400
        // and top 0, a value of 25 gives 300, or 350 at half growth.
        return bottom - (value - minValue) / (maxValue - minValue) * (bottom - chartTop) * grown
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawLine(chartLeft, chartTop, chartLeft, chartBottom, axisPaint)
        canvas.drawLine(chartLeft, chartBottom, width - paddingRight.toFloat(), chartBottom, axisPaint)
        // Requiring a positive step keeps the label loop from running forever.
        if (yLabels != AxisRenderer.LabelPosition.NONE && step > 0) {
            var value = minValue
            // Both ends are included: 0 to 100 in steps of 10 draws 11 labels.
            while (value <= maxValue) {
                val x = if (yLabels == AxisRenderer.LabelPosition.OUTSIDE) paddingLeft.toFloat() else chartLeft + 2 * density
                // Lowering the baseline by a third of the text size sets the label roughly level
                // with its value.
                canvas.drawText(format(value), x, yOf(value) + labelPaint.textSize / 3, labelPaint)
                value += step
            }
        }
        thresholdLow?.let { low ->
            val paint = thresholdPaint!!
            // Equal bounds draw a single line; otherwise the rectangle spans from the high value
            // at the top down to the low one.
            if (low == thresholdHigh) canvas.drawLine(chartLeft, yOf(low), width - paddingRight.toFloat(), yOf(low), paint)
            else canvas.drawRect(chartLeft, yOf(thresholdHigh), width - paddingRight.toFloat(), yOf(low), paint)
        }
        // Sets are drawn after the axes and band, so the lines lie over them.
        sets.forEach { set -> drawSet(canvas, set) }
    }

    private fun drawSet(canvas: Canvas, set: LineSet) {
        // An empty set is skipped. Entries before begin are neither drawn nor labelled.
        if (set.size == 0) return
        val line = Path()
        for (i in set.begin until set.size) {
            val x = xOf(set, i)
            val y = yOf(set.values[i], progress)
            if (i == set.begin) line.moveTo(x, y) else line.lineTo(x, y)
            if (xLabels != AxisRenderer.LabelPosition.NONE) {
                // An entry without a label gets an empty string.
                val label = set.labels.getOrElse(i) { "" }
                // OUTSIDE labels sit at the bottom padding; INSIDE ones sit just above the x axis.
                val labelY = if (xLabels == AxisRenderer.LabelPosition.OUTSIDE) height - paddingBottom - 2 * density else chartBottom - 2 * density
                canvas.drawText(label, x - labelPaint.measureText(label) / 2, labelY, labelPaint)
            }
        }
        // The fill closes the line path down to chartBottom under the last and first drawn
        // entries. It is painted before the line so the line stays on top.
        set.fillColor?.let { fill ->
            val area = Path(line)
            area.lineTo(xOf(set, set.size - 1), chartBottom)
            area.lineTo(xOf(set, set.begin), chartBottom)
            area.close()
            fillPaint.color = fill
            canvas.drawPath(area, fillPaint)
        }
        linePaint.color = set.color
        linePaint.strokeWidth = set.thickness
        // Alpha is set after the colour because setColor also overwrites the alpha.
        linePaint.alpha = lineAlpha
        canvas.drawPath(line, linePaint)
        dotPaint.color = set.dotColor
        for (i in set.begin until set.size) {
            // The dot radius is the line thickness plus 2 dp.
            canvas.drawCircle(xOf(set, i), yOf(set.values[i], progress), set.thickness + 2 * density, dotPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without a listener, taps get the default handling.
        val listener = listener ?: return super.onTouchEvent(event)
        if (event.action == MotionEvent.ACTION_UP) {
            // Each entry's hit box extends 20 dp each way; at density 2 that is an 80 by 80 px
            // square.
            val radius = (TOUCH_RADIUS_DP * density).toInt()
            // The first match wins, in set order and then entry order, and the search stops there.
            sets.forEachIndexed { setIndex, set ->
                for (i in set.begin until set.size) {
                    val x = xOf(set, i).toInt()
                    // The unanimated y is used, so a tap during growth hits the entry's final
                    // position.
                    val y = yOf(set.values[i]).toInt()
                    val area = Rect(x - radius, y - radius, x + radius, y + radius)
                    if (area.contains(event.x.toInt(), event.y.toInt())) {
                        listener.onClick(setIndex, i, area)
                        performClick()
                        return true
                    }
                }
            }
        }
        // Returning true on ACTION_DOWN makes the matching ACTION_UP reach this method.
        return event.action == MotionEvent.ACTION_DOWN || super.onTouchEvent(event)
    }

    /**
     * Whole numbers drop the ".0": 10f gives "10", while 12.5f stays "12.5".
     */
    private fun format(value: Float) = if (value % 1 == 0f) value.toInt().toString() else value.toString()

    companion object {
        private const val TOUCH_RADIUS_DP = 20
    }
}
