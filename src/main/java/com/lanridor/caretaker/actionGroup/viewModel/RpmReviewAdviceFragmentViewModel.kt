/*
 * Fetches suggestions for a user, session and prompt and publishes the result through LiveData.
 * getSuggestions launches on the UI dispatcher, suspends while the repository call runs on
 * CommonPool, then sets the value on the main thread. An Either result maps Right to Success and
 * Left to Error.
 */
package com.lanridor.caretaker.actionGroup.viewModel

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData

import apiUtils.Either
import apiUtils.Failure

import com.lanridor.caretaker.actionGroup.actionItemRepository.ActionItemRepository
import com.lanridor.caretaker.rpm.view_models.SuggestionResponse

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

class RpmReviewAdviceFragmentViewModel(application: Application) : AndroidViewModel(application) {
    var actionItemRepository: ActionItemRepository = ActionItemRepository()

    var suggetionLivedata: MutableLiveData<SuggestionResponse> = MutableLiveData()
    fun getSuggestions(userId: String, sessionId: String, prompt: String) {
        launch(UI) {
            suggetionLivedata.value = getSuggestionsFromServer(userId, sessionId, prompt)
        }
    }

    private suspend fun getSuggestionsFromServer(userId: String, sessionId: String, prompt: String): SuggestionResponse {
        // The repository takes sessionId before userId, the reverse of this method's parameter
        // order.
        val results = async(CommonPool) { actionItemRepository.getSuggestions(sessionId, userId, prompt) }.await()
        // On Right, a null list becomes empty and null entries are dropped.
        return when (results) {
            is Either.Right -> SuggestionResponse.Success(results.b.orEmpty().filterNotNull())
            is Either.Left -> {
                // Only NoResults yields "No items"; every other failure shares one generic
                // message.
                SuggestionResponse.Error(
                        when (results.a) {
                            is Failure.NetworkConnection -> "Something went wrong"
                            is Failure.NoResults -> "No items"
                            else -> "Something went wrong"
                        })
            }
        }
    }

}
