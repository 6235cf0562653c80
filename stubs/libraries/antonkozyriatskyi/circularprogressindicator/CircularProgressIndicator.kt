/*
 * Stand-in for antonKozyriatskyi's CircularProgressIndicator (not served by the Maven registry here).
 * A View drawing a circular track and a progress arc from the top, clockwise. Holds what the app calls:
 * setProgressColor, setProgressBackgroundColor and setProgress(current, max), with current an Int in
 * HomeViewHolderFactory and a Double in CarePlanOverViewAdapter (Kotlin does not widen Int to Double, hence two overloads).
 */
package antonkozyriatskyi.circularprogressindicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class CircularProgressIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private val strokeWidth = 8 * resources.displayMetrics.density
    private val progressPaint = strokePaint(Color.BLUE)
    private val backgroundPaint = strokePaint(Color.LTGRAY)
    private val oval = RectF()
    private var progress = 0.0
    private var maxProgress = 100.0

    private fun strokePaint(color: Int) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@CircularProgressIndicator.strokeWidth
        strokeCap = Paint.Cap.ROUND
        this.color = color
    }

    fun setProgressColor(color: Int) {
        progressPaint.color = color
        invalidate()
    }

    fun setProgressBackgroundColor(color: Int) {
        backgroundPaint.color = color
        invalidate()
    }

    fun setProgress(current: Double, max: Double) {
        progress = current
        maxProgress = max
        invalidate()
    }

    fun setProgress(current: Int, max: Double) = setProgress(current.toDouble(), max)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = (width - paddingLeft - paddingRight).toFloat()
        val h = (height - paddingTop - paddingBottom).toFloat()
        val radius = (minOf(w, h) - strokeWidth) / 2
        if (radius <= 0) return
        val cx = paddingLeft + w / 2
        val cy = paddingTop + h / 2
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius)
        canvas.drawOval(oval, backgroundPaint)
        val sweep = if (maxProgress > 0) (360 * progress / maxProgress).coerceIn(0.0, 360.0) else 0.0
        canvas.drawArc(oval, -90f, sweep.toFloat(), false, progressPaint)
    }
}
