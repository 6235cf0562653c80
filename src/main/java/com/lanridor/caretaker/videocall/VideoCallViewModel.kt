/*
 * Fetches a video call access token for a session and user and publishes its state through
 * accessTokenData. getAccessToken first sets IsLoading, then launches a UI coroutine that calls
 * the repository on CommonPool and sets Success with the token or Error, so observers always see
 * IsLoading before the result.
 */
package com.lanridor.caretaker.videocall

import android.app.Application
import android.arch.lifecycle.MutableLiveData

import apiUtils.Either

import com.lanridor.caretaker.BaseViewModel

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.withContext

class VideoCallViewModel(application: Application) : BaseViewModel(application) {
    val accessTokenData: MutableLiveData<AccessTokenResponse> = MutableLiveData()
    var videoCallRepository: VideoCallRepository = VideoCallRepository()

    private suspend fun getTwilioToken(sessionId: String, userId: String): AccessTokenResponse {
        val tokenResult = withContext(CommonPool) {
            videoCallRepository.getTwilioToken(sessionId, userId)
        }
        return try {
            // A Left returns Error directly, and the early return lets the next line smart-cast; a
            // null from the !! is caught below and also becomes Error.
            tokenResult as? Either.Right ?: return AccessTokenResponse.Error
            AccessTokenResponse.Success(tokenResult.b!!.token)
        } catch (e: Exception) {
            e.printStackTrace()
            AccessTokenResponse.Error
        }
    }

    fun getAccessToken(sessionId: String, userId: String) {
        accessTokenData.value = AccessTokenResponse.IsLoading
        launch(UI) {
            accessTokenData.value = getTwilioToken(sessionId, userId)
        }
    }
}
