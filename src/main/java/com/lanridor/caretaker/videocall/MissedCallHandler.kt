/*
 * Runs a runnable on the main thread after thirty seconds, and can cancel all work still pending
 * on that handler.
 */
package com.lanridor.caretaker.videocall

import android.os.Handler
import android.os.Looper
import android.util.Log

object MissedCallHandler {

    private var handler : Handler? = null

    init {
        Log.e("MISSED CALL HANDLER","INIT")
    }
    fun initHandler(runnable: Runnable) {
        try{
            handler = Handler(Looper.getMainLooper())
        }catch (e:Exception){
            e.printStackTrace()
        }

        // Runs the runnable on the main thread after 30 seconds
        handler!!.postDelayed(runnable,30000)
    }

    fun stopMissedCallHandler(){
        // A null token removes every pending callback and message on this handler, not just the
        // one runnable.
        handler!!.removeCallbacksAndMessages(null)
    }


}
