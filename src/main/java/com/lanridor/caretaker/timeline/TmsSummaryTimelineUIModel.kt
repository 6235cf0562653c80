/*
 * Holds one call-summary timeline entry as nullable, mutable fields, overriding the shared
 * timeline fields of TimeLineUIModel so it can sit in the same list as other entries.
 */
package com.lanridor.caretaker.timeline

import java.util.ArrayList

/**
 * participants has no default value, so every constructor call must pass it, even if only as null.
 */
data class TmsSummaryTimelineUIModel (var calledBy:String?= null,
                     var receiver:String?= null,
                     var callerId:String?= null,
                     var callDuration:String?= null,
                     var callEvent:String?= null,
                     var notes:String?= null,
                     var participants:ArrayList<TmsParticipant>?,
                     override var addedBy: String? = null,
                     override var id: String? = null,
                     override var time: Long? = null,
                     override var addedFor: String? = null) :TimeLineUIModel()
