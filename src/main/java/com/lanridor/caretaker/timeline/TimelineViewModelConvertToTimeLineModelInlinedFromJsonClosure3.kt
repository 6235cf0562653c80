/*
 * Captures ResultItem as a Gson TypeToken so JSON can be parsed into it.
 */
package com.lanridor.caretaker.timeline

import client.vital.models.vitalsbytype.ResultItem
import com.google.gson.reflect.TypeToken

class TimelineViewModelConvertToTimeLineModelInlinedFromJsonClosure3:TypeToken<ResultItem>()
