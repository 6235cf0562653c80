/*
 * Loads the notification count for the current session and publishes it through results, first as
 * IsLoading and then as Success or IsError. getNotificationCount starts a coroutine on the UI
 * context and runs the blocking session and network lookup inside async. It then writes the
 * outcome back on the UI thread.
 */
package com.lanridor.caretaker.dashboard

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.rentador.com.database.session.Session
import android.rentador.com.database.session.SessionDatabase
import android.rentador.com.database.tenantConfig.model.Configuration

import apiUtils.Either

import com.lanridor.caretaker.BaseViewModel
import com.lanridor.caretaker.ConfigurationManager

import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

class DashBoardViewModel(application: Application) : BaseViewModel(application) {

    var results: MutableLiveData<NotificationCountResponse> = MutableLiveData()
    var dashBoardRepository = DashBoardRepository()
    val configuration: Configuration? = ConfigurationManager.getInstance(application).configuration

    fun getNotificationCount(context: Context) {
        // Set synchronously before the coroutine starts, so observers see IsLoading before any
        // result arrives.
        this.results.value = NotificationCountResponse.IsLoading
        launch(UI) {
            // async runs on the default background dispatcher, so the database and network work
            // stay off the main thread. await resumes on UI, where LiveData.value may be set.
            results.value = async { getNotificationCountResponse(context) }.await()
        }
    }

    sealed class NotificationCountResponse {
        object IsLoading : NotificationCountResponse()
        object IsError : NotificationCountResponse()
        data class Success(var count: Int) : NotificationCountResponse()
    }


     private fun getNotificationCountResponse(context: Context): NotificationCountResponse {
        return try {
            // Prefers getSession(); only when that returns null is the current session read from
            // the session database.
            val currentSession: Session = when (getSession() == null) {
                true -> SessionDatabase.getInstance(context).sessionDao().getCurrentSession()
                false -> this.getSession()!!
            }
            // The session id is passed as the token argument. Any Left collapses to IsError, so
            // which Failure occurred is not kept.
            when (val results = dashBoardRepository.getNotificationCount(currentSession.id, currentSession.userId)) {
                is Either.Right -> NotificationCountResponse.Success(results.b)
                is Either.Left -> NotificationCountResponse.IsError
            }
        } catch (e: Exception) {
            // Exceptions such as a failed database read also end as IsError.
            e.printStackTrace()
            NotificationCountResponse.IsError
        }
    }


}
