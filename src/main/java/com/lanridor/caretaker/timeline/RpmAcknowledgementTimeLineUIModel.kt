/*
 * Holds an RPM acknowledgement entry: the title is displayed, and the title, context id and
 * context type are passed on to RpmHistoryActivity.
 */
package com.lanridor.caretaker.timeline

data class RpmAcknowledgementTimeLineUIModel constructor(var contextId: String?, var contextType: String?, var title: String,
                                        override var addedBy: String? = null,
                                        override var id: String? = null, override var time: Long? = null) : TimeLineUIModel()
