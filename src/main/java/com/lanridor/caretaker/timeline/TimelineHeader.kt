/*
 * Date row carrying a label, with a fresh random id each.
 */
package com.lanridor.caretaker.timeline

import java.util.UUID

data class TimelineHeader(
  val date: String,
  override var id: String? = UUID.randomUUID()
    .toString()
) : TimeLineUIModel()
