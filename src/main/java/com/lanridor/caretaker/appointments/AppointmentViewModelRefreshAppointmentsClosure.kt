/*
 * Works as a suspend CoroutineScope lambda: invoke starts getdata on CommonPool, suspends on
 * await, and only then stores the result, in the calling coroutine.
 */
package com.lanridor.caretaker.appointments

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

// Reloads the appointments in the background and publishes them on refreshData.
class AppointmentViewModelRefreshAppointmentsClosure(private val model: AppointmentViewModel) :
        suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        model.refreshData.value =
                async(CommonPool) {
                    // Fails with a NullPointerException before any loading starts when
                    // session.userId is null.
                    model.getdata(
                            model.session.userId!!,
                            model.session.id
                    )
                }.await()
    }
}
