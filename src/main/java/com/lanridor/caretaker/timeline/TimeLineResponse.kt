/*
 * Load states emitted to the timeline screen: items, failure message, or loading.
 */
package com.lanridor.caretaker.timeline

sealed class TimeLineResponse {

  data class Success(val list: List<TimeLineUIModel>): TimeLineResponse()

  data class Error(val message: String): TimeLineResponse()

  object isLoading: TimeLineResponse()
}
