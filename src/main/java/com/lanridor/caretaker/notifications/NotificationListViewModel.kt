/*
 * Loads, pages and marks notifications read for the session user, and publishes each request's
 * state through LiveData. Each public action first sets its LiveData to IsLoading, then launches a
 * coroutine on the UI dispatcher with a closure object. The internal suspend helpers run the
 * Retrofit call on CommonPool and await its result. They map Ok to Success, and map both Error and
 * Exception to an Error that carries one localized message.
 */
package com.lanridor.caretaker.notifications

import android.app.Application
import android.arch.lifecycle.MutableLiveData

import client.notification.NotificationService
import client.notification.models.Notifications

import com.lanridor.caretaker.BaseViewModel
import com.lanridor.caretaker.R

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.android.UI

import ru.gildor.coroutines.retrofit.Result
import ru.gildor.coroutines.retrofit.awaitResult

class NotificationListViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Makes initialize run its first load only once per instance; getData itself has no such
     * guard.
     */
    private var isInitialized = false

    var results = MutableLiveData<NotificationResponse>()
    var notificationMoreData = MutableLiveData<NotificationResponse>()


    /**
     * Resolved once at construction, so every Error result carries this same text and any server
     * error detail is dropped.
     */
    private val somethingWentWrong = application.getString(R.string.something_went_wrong)

    var markReadResult: MutableLiveData<MarkReadResponse> = MutableLiveData()
    var markAllReadResult: MutableLiveData<MarkAllReadResponse> = MutableLiveData()


    /**
     * Later calls do nothing, so the list is not fetched again.
     */
    fun initialize(offset: Int, limit: Int): Unit {
        if (!isInitialized) {
            getData(offset, limit)
            isInitialized = true
        }
    }


    //Requesting data remote api
    fun getData(offset: Int, limit: Int) {
        // Set on the calling thread before the launch, so observers see loading before any result;
        // setValue must run on the main thread.
        results.value = NotificationResponse.IsLoading
        launch(UI, block = NotificationListViewModelGetDataClosure(this, offset, limit))
    }

    fun getMoreNotification(offset: Int) {
        notificationMoreData.value = NotificationResponse.IsLoading
        launch(UI, block = NotificationListViewModelGetMoreNotificationClosure(this, offset))
    }


    //mark as read api
    fun markAsRead(notification: Notifications) {
        markReadResult.value = MarkReadResponse.IsLoading
        launch(UI, block = NotificationListViewModelMarkAsReadClosure(this, notification))
    }

    internal suspend fun putMarkReadResponse(notification: Notifications): MarkReadResponse {
        // A one-element list holding this notification's id, passed to the request closure.
        val notificationIdsList = AtomicReference<ArrayList<String>?>(arrayListOf())
        notificationIdsList.get()!!.add(notification.id)
        val deferred = async(CommonPool, block = NotificationListViewModelPutMarkReadResponseResponseClosure(notificationIdsList))

        // Success carries only the id, so observers can tell which notification changed; the
        // response body is ignored.
        return when (val response = deferred.await().awaitResult()) {
            is Result.Ok -> MarkReadResponse.Success(notification.id)
            is Result.Error -> MarkReadResponse.Error(somethingWentWrong)
            is Result.Exception -> MarkReadResponse.Error(somethingWentWrong)
        }
    }

    fun markAllAsRead() {
        markAllReadResult.value = MarkAllReadResponse.IsLoading
        launch(UI, block = NotificationListViewModelMarkAllAsReadClosure(this))
    }

    internal suspend fun putMarkAllReadResponse(userId: String): MarkAllReadResponse {
        val deferred = async(CommonPool, block = NotificationListViewModelPutMarkAllReadResponseResponseClosure(userId))
        // Unlike mark-as-read, Success reports the server's modifiedCount from the response body.
        return when (val response = deferred.await().awaitResult()) {
            is Result.Ok -> MarkAllReadResponse.Success(response.value.modifiedCount)
            is Result.Error -> MarkAllReadResponse.Error(somethingWentWrong)
            is Result.Exception -> MarkAllReadResponse.Error(somethingWentWrong)
        }

    }


    fun addMoreData(list: List<Notifications>, totalCount: Int) {
        // Emits a copy of the list, so later changes to the caller's list do not alter the value
        // observers hold.
        results.value = NotificationResponse.Success(list.toMutableList(), totalCount)
    }

    internal suspend fun getNotificationResponse(offset: Int, limit: Int): NotificationResponse {

        val deferred = async(CommonPool) {
            // If userId is null, the !! throws inside async, and await rethrows it. The exception
            // then escapes this method instead of becoming an Error result.
            NotificationService.api.getNotifications(session.id, session.userId!!, offset, limit)
        }
        return when (val response = deferred.await().awaitResult()) {
            is Result.Ok -> NotificationResponse.Success(response.value.result.toMutableList(), response.value.totalCount)
            is Result.Error -> NotificationResponse.Error(somethingWentWrong)
            is Result.Exception -> NotificationResponse.Error(somethingWentWrong)
        }
    }
}
