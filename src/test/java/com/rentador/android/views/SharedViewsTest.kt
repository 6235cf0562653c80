/*
 * Checks two shared custom views inside a bare Robolectric activity. The line chart must report
 * the set and entry index of a tapped point with its touch area, and ignore taps elsewhere. The
 * signature pad must count as signed only after a stroke, and after clear it must save the same
 * bytes as when blank. layoutAt gives each view an exact size before any touch, and tap sends a
 * down and then an up at one point.
 */
package com.rentador.android.views

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.rentador.android.views.digitalSignature.SignatureView
import com.rentador.android.views.linechartView.LineChartView
import com.rentador.android.views.linechartView.listener.OnEntryClickListener
import com.rentador.android.views.linechartView.model.LineSet
import com.rentador.android.views.linechartView.renderer.AxisRenderer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SharedViewsTest {

    /**
     * JUnit creates a new test class instance per test, so each test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun View.layoutAt(width: Int, height: Int) {
        // EXACTLY specs fix the size whatever the view asks for, so the tap coordinates below are
        // relative to a 300 by 200 area.
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(0, 0, width, height)
    }

    private fun View.tap(x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        // The up comes 50 ms after the down at the same point, with no movement in between.
        dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun chartReportsTheTappedEntryAndIgnoresTapsAwayFromEntries() {
        val taps = ArrayList<Pair<Int, Int>>()
        val areas = ArrayList<Rect>()
        val chart = LineChartView(activity)
        chart.setOnEntryClickListener(object : OnEntryClickListener {
            override fun onClick(setIndex: Int, entryIndex: Int, rect: Rect) {
                taps.add(setIndex to entryIndex)
                areas.add(rect)
            }
        })
        // Three points in a single set, so every reported set index is 0.
        chart.addData(LineSet(arrayOf("Mon", "Tue", "Wed"), floatArrayOf(10f, 50f, 90f)))
        // The axis runs from 0 to 100 in steps of 10, with labels hidden on both axes.
        chart.setAxisBorderValues(0f, 100f, 10f).setYLabels(AxisRenderer.LabelPosition.NONE).setXLabels(AxisRenderer.LabelPosition.NONE)
        chart.layoutAt(300, 200)

        // the middle entry sits half way across and half way up the axis (its top 6 px below the view's top)
        chart.tap(150f, 103f)
        // Straight below the middle entry and outside its area: no callback is expected.
        chart.tap(150f, 190f)
        // The left edge near the bottom, where the first entry, 10 on the axis, lies.
        chart.tap(0f, 181f)

        // Only two callbacks, in tap order: the first tap gives entry 1, the edge tap gives entry
        // 0, and the tap at y 190 gives none.
        assertEquals(listOf(0 to 1, 0 to 0), taps)
        // Each reported Rect covers its own tap point, and the middle entry's area does not reach
        // the edge tap.
        assertTrue(areas[0].contains(150, 103) && areas[1].contains(0, 181) && !areas[0].contains(0, 181))
    }

    @Test
    fun signaturePadIsSignedOnlyAfterAStrokeAndSavesWhatWasDrawn() {
        val pad = SignatureView(activity, null)
        pad.layoutAt(100, 100)
        // The save of the untouched pad is kept as the blank baseline that clear must restore.
        val blank = pad.save(pad, Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565))
        assertFalse(pad.isSigned())

        val time = SystemClock.uptimeMillis()
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        // A down and one move across the pad draw a stroke; no up is sent, yet the pad must
        // already count as signed.
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 90f, 90f, 0))
        assertTrue(pad.isSigned())
        assertTrue(pad.save(pad, Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565)).isNotEmpty())

        pad.clear()
        assertFalse(pad.isSigned())
        // Byte equality with the blank save shows that clear removed the drawing, not just the
        // signed flag.
        assertArrayEquals(blank, pad.save(pad, Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565)))
    }
}
