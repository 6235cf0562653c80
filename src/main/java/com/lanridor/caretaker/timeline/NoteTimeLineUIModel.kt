/*
 * Carries a timeline note's content text along with the overridden author, id and time fields.
 */
package com.lanridor.caretaker.timeline

data class NoteTimeLineUIModel constructor(val content: String, override var addedBy: String? = null,
                                           override var id: String? = null, override var time: Long? = null) : TimeLineUIModel()
