/*
 * Captures AppointmentTimeLineModel as a Gson TypeToken so JSON can be parsed into it.
 */
package com.lanridor.caretaker.timeline

import client.timeLine.models.AppointmentTimeLineModel
import com.google.gson.reflect.TypeToken

class TimelineViewModelConvertToTimeLineModelInlinedFromJsonClosure2:TypeToken<AppointmentTimeLineModel>()
