/*
 * Carries one advice entry for the timeline; title is required, while addedBy, id and time
 * override inherited fields and default to null.
 */
package com.lanridor.caretaker.timeline

data class RpmAdviceTimeLineUIModel(
        var contextId: String?,
        var contextType: String?,
        var review: String?,
        var advise: String?,
        var title: String,
        override var addedBy: String? = null,
        override var id: String? = null,
        override var time: Long? = null) : TimeLineUIModel()
