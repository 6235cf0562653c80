/*
 * Posts the call-exited event, then logs the room name under a success or failure tag, depending
 * on which Either side comes back.
 */
package com.lanridor.caretaker.videocall

import android.util.Log

import apiUtils.Either

import client.videoCall.EventType

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.withContext

internal suspend fun RentadorVideoCallActivity.runPostCallDisconnectEvent(){
    // Runs the post on CommonPool and suspends the caller until it returns.
    val either = withContext(CommonPool){postCallEvent(EventType.CALL_EXITED)}
    if (either is Either.Right) {
        Log.e("CALL EXITED", roomName.toString())
    }else if (either is Either.Left){
        Log.e("FAILED TO EXIT CALL", roomName.toString())
    }
}
