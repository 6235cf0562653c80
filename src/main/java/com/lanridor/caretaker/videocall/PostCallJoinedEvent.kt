/*
 * Posts the call-joined event, then logs the room name as joined or failed, depending on whether
 * the result is Right or Left.
 */
package com.lanridor.caretaker.videocall

import android.util.Log

import apiUtils.Either

import client.videoCall.EventType

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.withContext

internal suspend fun RentadorVideoCallActivity.runPostCallJoinedEvent() {
    // The post runs on CommonPool while this coroutine suspends until it finishes.
    val either = withContext(CommonPool) { postCallEvent(EventType.CALL_JOINED)}
    if (either is Either.Right) {
        Log.e("CALL JOINED", roomName.toString())
    }else if (either is Either.Left){
        Log.e("FAILED TO JOIN CALL", roomName.toString())
    }
}
