/*
 * Wraps the platform TextToSpeech engine so callers can queue spoken text in the device's default
 * locale at a slightly slowed, normal-pitch voice.
 */
package com

import android.content.Context
import android.os.Build
import android.speech.tts.TextToSpeech
import android.util.Log

import java.util.Locale

open class VoiceGenerator(context: Context?, listener: TextToSpeech.OnInitListener?): TextToSpeech(context, listener) {


    private val speechRate : Float = 0.95f
    private val pitch : Float = 1f
    var listener : OnInitListener? = listener
    var status : Int = 0


    /**
     * Speaks only on API 21 and above, where this four-argument speak overload exists; on older
     * versions the call does nothing.
     */
    fun generate(data: String){

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            var status = this.setLanguage(Locale.getDefault())
            if(status == TextToSpeech.LANG_MISSING_DATA || status == TextToSpeech.LANG_NOT_SUPPORTED){
               Log.e("TextToSpeech", "doest support language. status is $status")

            }else{
                this.setPitch(pitch)
                this.setSpeechRate(speechRate)
                // QUEUE_ADD appends after any pending utterances rather than interrupting them.
                this.speak(data, TextToSpeech.QUEUE_ADD, null, null)
            }
        }

    }
}
