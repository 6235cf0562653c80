/*
 * Captures NoteTimelineModel as a Gson TypeToken so JSON can be parsed into it.
 */
package com.lanridor.caretaker.timeline

import client.timeLine.models.NoteTimelineModel
import com.google.gson.reflect.TypeToken

class TimelineViewModelConvertToTimeLineModelInlinedFromJsonClosure5:TypeToken<NoteTimelineModel>()
