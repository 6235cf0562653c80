/*
 * Stands in for the five-in-one monitor SDK's waveform settings: the line width and the horizontal
 * step in pixels, and the range of the samples ([min, max]).
 */
package com.cysalor.waveform

class WaveFormParams(val lineWidth: Int, val xStep: Int, val valueRange: IntArray)
