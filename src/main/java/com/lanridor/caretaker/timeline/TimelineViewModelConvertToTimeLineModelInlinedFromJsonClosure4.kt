/*
 * Captures CareplanTimeLineModel as a Gson TypeToken so JSON can be parsed into it.
 */
package com.lanridor.caretaker.timeline

import client.timeLine.models.CareplanTimeLineModel
import com.google.gson.reflect.TypeToken

class TimelineViewModelConvertToTimeLineModelInlinedFromJsonClosure4:TypeToken<CareplanTimeLineModel>()
