/*
 * Holds one recorded parameter reading: its value and unit as strings, who took it, when, and an
 * optional context.
 */
package com.lanridor.caretaker.vitalHistory

import com.lanridor.caretaker.timeline.VitalContext

data class VitalParameter(var parameterName: String,
                          var id: String,
                          var takenBy: String,
                          var takenOn: Long,
                          var context: VitalContext?,
                          var parameterValue: String,
                          var parameterUnit: String)
