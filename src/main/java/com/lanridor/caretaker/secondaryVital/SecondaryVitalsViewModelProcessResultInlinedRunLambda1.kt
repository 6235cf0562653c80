/*
 * Converts one result item into a vital timeline row against the model's blueprint list. It
 * returns null when the helper yields no row, and throws if the blueprints are still null.
 */
package com.lanridor.caretaker.secondaryVital

import client.vital.models.vitalsbytype.ResultItem
import com.lanridor.caretaker.VitalParserHelper
import com.lanridor.caretaker.timeline.TimeLineUIModel
import com.lanridor.caretaker.timeline.VitalTimeLineUIModel
import kotlinx.coroutines.experimental.CoroutineScope
import java.util.concurrent.atomic.AtomicReference

internal class SecondaryVitalsViewModelProcessResultInlinedRunLambda1(
        private val resultItem: ResultItem,
        private val currentUser: ResultItem,
        private val item: ResultItem,
        private val previousItem: AtomicReference<ResultItem?>,
        private val viewModel: SecondaryVitalsViewModel,
        private val items: ArrayList<TimeLineUIModel>
) : suspend CoroutineScope.() -> VitalTimeLineUIModel? {

    // Readings taken by the current user are labelled with the "me" text, others with the taker's name.
    override suspend fun invoke(scope: CoroutineScope): VitalTimeLineUIModel? =
            VitalParserHelper.convertToVitalTimeLineUIModel(resultItem, viewModel.vitalBlueprints!!.toList())?.let {
                // The converted row's id and time are replaced with the item's own id and takenOn.
                // A missing takenByName becomes an empty string.
                it.copy(id = resultItem.id,
                        addedBy = if (resultItem.takenBy == currentUser.userId) viewModel.me
                        else resultItem.takenByName ?: "",
                        time = resultItem.takenOn)
            }
}
