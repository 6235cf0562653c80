/*
 * Stands in for the five-in-one monitor SDK's waveform view helper: it keeps the latest samples that
 * fit the surface's width and draws them as a line whenever the surface can be drawn on.
 */
package com.cysalor.waveform

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.SurfaceView

class WaveForm(context: Context, private val surfaceView: SurfaceView, private val params: WaveFormParams) {

    private val samples = ArrayList<Int>()
    private val paint = Paint().apply { color = Color.GREEN; strokeWidth = params.lineWidth.toFloat(); isAntiAlias = true }

    fun add(sample: Int) {
        val width = surfaceView.width.coerceAtLeast(1)
        samples.add(sample)
        while (samples.size > width / params.xStep + 1) samples.removeAt(0)
        draw()
    }

    private fun draw() {
        val holder = surfaceView.holder
        val canvas = holder.lockCanvas() ?: return
        canvas.drawColor(Color.BLACK)
        val (min, max) = params.valueRange[0] to params.valueRange[1]
        val scale = surfaceView.height.toFloat() / (max - min).coerceAtLeast(1)
        for (i in 1 until samples.size) {
            canvas.drawLine(((i - 1) * params.xStep).toFloat(), surfaceView.height - (samples[i - 1] - min) * scale,
                    (i * params.xStep).toFloat(), surfaceView.height - (samples[i] - min) * scale, paint)
        }
        holder.unlockCanvasAndPost(canvas)
    }
}
