/*
 * Holds the values shown on a health score card, whose view type is fixed to the health score
 * type.
 */
package com.lanridor.caretaker.patientSummaryPage

import com.lanridor.caretaker.Constants

data class HomeHealthScoreUIModel(val score: String? = null,
                                  val outOfScore: String? = null,
                                  var baseValueScore: String? = null,
                                  val measuredOn: String? = null,
                                  val measuredBy: String? = null,
                                  val token: String? = null,
                                  val patientName: String? = null) : HomeUIModel(Constants.TYPE_HEALTH_SCORE) {
    /** A calculated score: its maximum ("/max") and the date it was calculated on. */
    constructor(score: String?, maxScore: String?, date: String?) : this(score = score, outOfScore = maxScore, measuredOn = date)
}
