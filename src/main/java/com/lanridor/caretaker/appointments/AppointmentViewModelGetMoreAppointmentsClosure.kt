/*
 * Works as a suspend lambda on a CoroutineScope: getdata runs on CommonPool and invoke suspends on
 * await, so appointMoreData is set only after the fetch returns.
 */
package com.lanridor.caretaker.appointments

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

// Loads the next appointments in the background and publishes them on appointMoreData.
class AppointmentViewModelGetMoreAppointmentsClosure(private val model: AppointmentViewModel) :
        suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        model.appointMoreData.value =
                async(CommonPool) {
                    // userId!! throws a NullPointerException before loading if the session has no
                    // user id.
                    model.getdata(model.session.userId!!,
                            model.session.id)

                }.await()
    }
}
