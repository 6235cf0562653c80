/*
 * Base for timeline rows: mutable id, timing, author and recipient fields.
 */
package com.lanridor.caretaker.timeline

abstract class TimeLineUIModel(
  open var id: String? = null,
  open var time: Long? = null,
  open var isDateStampRequired: Boolean = false,
  open var addedBy: String? = null,
  open var scheduledOn: Long = 0L,
  open var addedFor: String? = null
)
