package com.lanridor.caretaker.patientSummaryPage

data class HomeHealthScoreUIModel(val score: String? = null,
                                  val outOfScore: String? = null,
                                  var baseValueScore: String? = null,
                                  val measuredOn: String? = null,
                                  val measuredBy: String? = null,
                                  val token: String? = null,
                                  val patientName: String? = null) : HomeUIModel(0)
