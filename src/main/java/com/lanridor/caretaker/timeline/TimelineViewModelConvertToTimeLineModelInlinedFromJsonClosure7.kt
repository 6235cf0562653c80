/*
 * Captures TmsSummaryEntity as a Gson TypeToken so JSON can be parsed into it.
 */
package com.lanridor.caretaker.timeline

import client.timeLine.models.TmsSummaryEntity
import com.google.gson.reflect.TypeToken

class TimelineViewModelConvertToTimeLineModelInlinedFromJsonClosure7 : TypeToken<TmsSummaryEntity>()
