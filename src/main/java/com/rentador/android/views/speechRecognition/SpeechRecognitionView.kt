/*
 * Adds dictation to a text field: a microphone button toggles a SpeechRecognizer, and each
 * recognised phrase is appended to the field's text. setUpRecognition must run before the button
 * does anything, since it creates the recognizer, registers this view as its listener and installs
 * the click handler. startListening and stopListening switch the listening flag and the button's
 * selected state together, and every tap, result and error ends in one of them. Detaching destroys
 * the recognizer.
 */
package com.rentador.android.views.speechRecognition

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import com.rentador.android.views.R

/**
 * A text field with a microphone button: what the user says is added to the typed text. The screen
 * calls setUpRecognition with its activity, which is asked for the microphone permission.
 */
class SpeechRecognitionView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), RecognitionListener {

    val edtxtInput: EditText
    private val btnMic: ImageButton
    private var recognizer: SpeechRecognizer? = null
    private var listening = false

    /** The text as typed and spoken. */
    val text: String
        get() = edtxtInput.text.toString()

    init {
        LayoutInflater.from(context).inflate(R.layout.speech_recognition_view, this)
        edtxtInput = findViewById(R.id.speech_input)
        btnMic = findViewById(R.id.speech_mic)
    }

    fun setUpRecognition(context: Context) {
        recognizer = SpeechRecognizer.createSpeechRecognizer(context).apply { setRecognitionListener(this@SpeechRecognitionView) }
        // A tap stops a running session. Otherwise it listens if the microphone is allowed, or
        // asks an Activity for the permission; after a grant, listening begins only on the next
        // tap.
        btnMic.setOnClickListener {
            when {
                listening -> stopListening()
                ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED -> startListening()
                context is Activity -> ActivityCompat.requestPermissions(context, arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_RECORD_AUDIO)
            }
        }
    }

    private fun startListening() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        recognizer?.startListening(intent)
        listening = true
        btnMic.isSelected = true
    }

    private fun stopListening() {
        recognizer?.stopListening()
        listening = false
        btnMic.isSelected = false
    }

    override fun onResults(results: Bundle?) {
        val spoken = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()
        if (spoken != null) {
            // Typed "hello" plus spoken "world" gives "hello world"; a blank field takes the
            // spoken text alone.
            edtxtInput.setText(if (text.isBlank()) spoken else "$text $spoken")
            edtxtInput.setSelection(edtxtInput.text.length)
        }
        // One phrase per tap: the session ends after each result.
        stopListening()
    }

    override fun onError(error: Int) = stopListening()

    override fun onDetachedFromWindow() {
        // Nulling the recognizer makes later stop calls no-ops; a reattached view needs
        // setUpRecognition again.
        recognizer?.destroy()
        recognizer = null
        super.onDetachedFromWindow()
    }

    override fun onReadyForSpeech(params: Bundle?) {}
    override fun onBeginningOfSpeech() {}
    override fun onRmsChanged(rmsdB: Float) {}
    override fun onBufferReceived(buffer: ByteArray?) {}
    override fun onEndOfSpeech() {}
    override fun onPartialResults(partialResults: Bundle?) {}
    override fun onEvent(eventType: Int, params: Bundle?) {}

    companion object {
        /**
         * Request code of the permission prompt, passed back in the activity's permission result.
         */
        private const val REQUEST_RECORD_AUDIO = 301
    }
}
