/*
 * Stands in for the watch SDK's sport arithmetic (no registry serves the SDK), from its callers'
 * names: distance and calories from a step count and the wearer's height (a step taken as 0.415 of
 * the height), and rounding to a number of decimals.
 */
package com.evmero.protocol.util

import java.math.BigDecimal
import java.math.RoundingMode

object SportUtil {
    /** Kilometres walked, to three decimals. */
    @JvmStatic fun getDistance3(step: Int, heightCm: Int): Double = getPositionDouble(step * heightCm * 0.415 / 100000.0, 3)

    /** Kilocalories, to one decimal: 55 a kilometre walked; the watch's newer step rule (isCalcStepNew) counts 5 % less. */
    @JvmStatic fun getKcal1(step: Int, heightCm: Int, isCalcStepNew: Boolean): Double {
        val kcal = getDistance3(step, heightCm) * 55.0
        return getPositionDouble(if (isCalcStepNew) kcal * 0.95 else kcal, 1)
    }

    /** The value rounded half up to this many decimals. */
    @JvmStatic fun getPositionDouble(value: Double, position: Int): Double = BigDecimal(value).setScale(position, RoundingMode.HALF_UP).toDouble()
}
