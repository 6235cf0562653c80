/*
 * Holds one blood-pressure reading as floats, its timestamp split into nullable string parts.
 */
package com.normelor.bpmeter

data class ANDBPModel(
        var systolic: Float,
        var diastolic: Float,
        var heartRate: Float,
        var day: String?,
        var month: String?,
        var year: String?,
        var hour: String?,
        var minute: String?,
        var seconds: String?
)
