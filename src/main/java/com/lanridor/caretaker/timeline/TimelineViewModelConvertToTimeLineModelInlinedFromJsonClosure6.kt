/*
 * Captures VideoCallEntity as a Gson TypeToken so JSON can be parsed into it.
 */
package com.lanridor.caretaker.timeline

import client.timeLine.models.VideoCallEntity
import com.google.gson.reflect.TypeToken

class TimelineViewModelConvertToTimeLineModelInlinedFromJsonClosure6: TypeToken<VideoCallEntity>()
