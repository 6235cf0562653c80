package com.lanridor.caretaker.vitalDetailPage

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.withContext

internal class VitalDetailsViewModelGetNoteClosure(
    private val model: VitalDetailsViewModel,
    private val noteId: String,
    private val sessioId: String
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The note is fetched on the common pool and published back through the live data
        model.noteLiveData.value = withContext(CommonPool) { model.fetchNote(noteId, sessioId) }
    }
}
