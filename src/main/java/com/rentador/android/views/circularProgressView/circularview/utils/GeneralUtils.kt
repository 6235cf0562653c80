/*
 * Stateless helpers: decimal rounding for Double and Float, a check that an asset file can be
 * opened, and a test of whether a touch moved little enough to count as a click.
 */
package com.rentador.android.views.circularProgressView.circularview.utils

import android.annotation.SuppressLint
import android.content.Context
import java.io.IOException

@SuppressLint("NewApi")
object GeneralUtils {

    fun round(value: Double, places: Int): Double {
        var value = value
        if (places < 0) return value
        // For example, places 2 gives factor 100, so 3.14159 scales to 314.159, rounds to 314 and
        // returns 3.14.
        val factor = Math.pow(10.0, places.toDouble()).toLong()
        val scaled = Math.round(value * factor)
        value = scaled.toDouble() / factor.toDouble()
        return value
    }

    fun round(number: Float, scale: Int): Float {
        var pow = 1
        for (i in 1..scale)
            pow *= 10
        var scaled = number * pow
        // Rounds half up by hand, e.g. 1.25f at scale 1 scales to 12.5, becomes 13.5, truncates to
        // 13 and returns 1.3.
        if (scaled - scaled.toInt() >= 0.5f) ++scaled
        return scaled.toInt().toFloat() / pow
    }

    fun fileExistsInAssets(context: Context?, pathInAssets: String): Boolean {
        var result = false
        if (context != null) {
            val res = context.resources
            val mg = res.assets
            try {
                // Existence is tested by opening the asset; an IOException or a null context both
                // give false.
                val input = mg.open(pathInAssets)
                result = true
                input?.close()

            } catch (e: IOException) {
                result = false
            }

        }
        return result
    }

    fun isAClick(threshold: Int, startX: Float, endX: Float, startY: Float, endY: Float): Boolean {
        val differenceX = Math.abs(startX - endX)
        val differenceY = Math.abs(startY - endY)
        // Both axis distances must stay within the threshold, e.g. threshold 10 with moves of 4
        // and 12 is not a click.
        return if (differenceX > threshold || differenceY > threshold)
            false
        else
            true
    }


}
