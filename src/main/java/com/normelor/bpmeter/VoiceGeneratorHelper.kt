/*
 * Keeps one shared VoiceGenerator, built lazily on first request, until destroy drops it so that
 * the next request builds a new one.
 */
package com.normelor.bpmeter

import android.content.Context
import android.speech.tts.TextToSpeech

import com.VoiceGenerator

class VoiceGeneratorHelper {

    companion object {

        private var voiceGenerator : VoiceGenerator? = null

        /**
         * The context and listener are used only when building; later calls ignore them and return
         * the existing instance.
         */
        fun getVoiceGenerator(context : Context, listener : TextToSpeech.OnInitListener?) : VoiceGenerator {
            if(voiceGenerator == null) {
                voiceGenerator = VoiceGenerator(context, listener)
                return voiceGenerator!!
            }else {
                return voiceGenerator!!
            }
        }

        fun destroy() {
            voiceGenerator = null
        }
    }

}
