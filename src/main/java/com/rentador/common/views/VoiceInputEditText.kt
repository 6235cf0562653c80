/*
 * Adds tap-to-dictate speech input to an editable text field, driven by a microphone icon drawn at
 * the right edge. A tap on that icon flips isRecognitionStarted and either starts or stops a
 * SpeechRecognizer. The view registers itself as the recognizer's listener, so recognition
 * callbacks write the first match into the field. While the flag stays true, each result or error
 * restarts listening, which gives continuous dictation until the user taps again or the view is
 * detached. A shared AudioManager mutes or unmutes system streams around restarts, and a lazily
 * created ToneGenerator beeps whenever the recognizer becomes ready.
 */
package com.rentador.common.views

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.AppCompatEditText
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.widget.Toast

import com.rentador.common.R
import com.rentador.common.utils.PermissionUtil

import java.util.Locale

/**
 * Custom EditText, which can handle the voice input from the user.
 */
class VoiceInputEditText : AppCompatEditText, RecognitionListener, OnTouchListener {

    /**
     * Request code passed to requestPermissions, so the hosting activity's permission-result
     * callback receives 300 for this microphone request.
     */
    private val REQUEST_AUDIO_RECORD = 300
    private var mSpeechRecognizer: SpeechRecognizer? = null
    private var mSpeechRecognizerIntent: Intent? = null
    /**
     * Set only through isStarted and read in onError and onResults to decide between restarting
     * and stopping, so it is the single switch for continuous dictation.
     */
    private var isRecognitionStarted: Boolean = false
    private var mAudioManager: AudioManager? = null
    /**
     * Becomes true after the first ready beep of a session and is reset by stopListening, so
     * startListening can tell a restart within a session from a fresh start.
     */
    private var isSoundPlayed: Boolean = false
    /**
     * Created on the first onReadyForSpeech and released in onDetachedFromWindow, so it holds one
     * ToneGenerator per attachment.
     */
    private var mToneGenerator: ToneGenerator? = null

    /**
     * All three constructors perform the same setup, so a change to one must be copied into the
     * others.
     */
    constructor(context: Context?) : super(context) {
        setOnTouchListener(this)
        checkPermission()
        mSpeechRecognizerIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        mSpeechRecognizerIntent?.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        mSpeechRecognizerIntent?.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault())
        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(getContext())
        mSpeechRecognizer?.setRecognitionListener(this)
        val img = getContext().getResources().getDrawable(com.rentador.common.R.drawable.ic_voice_mic_start)
        // A fixed 90 by 90 pixel bounds is needed because setCompoundDrawables, unlike the
        // intrinsic-bounds variant, draws nothing without bounds, and onTouch derives the tap zone
        // from this width.
        img.setBounds(0, 0, 90, 90)
        setCompoundDrawables(null, null, img, null)
        mAudioManager = getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        setOnTouchListener(this)
        checkPermission()
        mSpeechRecognizerIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        mSpeechRecognizerIntent?.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        mSpeechRecognizerIntent?.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault())
        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(getContext())
        mSpeechRecognizer?.setRecognitionListener(this)
        val img = getContext().getResources().getDrawable(com.rentador.common.R.drawable.ic_voice_mic_start)
        img.setBounds(0, 0, 90, 90)
        setCompoundDrawables(null, null, img, null)
        mAudioManager = getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * This constructor passes context, attrs and defStyleAttr to the superclass.
     */
    constructor(context: Context?, attrs: AttributeSet, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        setOnTouchListener(this)
        checkPermission()
        mSpeechRecognizerIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        mSpeechRecognizerIntent?.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        mSpeechRecognizerIntent?.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault())
        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(getContext())
        mSpeechRecognizer?.setRecognitionListener(this)
        val img = getContext().getResources().getDrawable(com.rentador.common.R.drawable.ic_voice_mic_start)
        img.setBounds(0, 0, 90, 90)
        setCompoundDrawables(null, null, img, null)
        mAudioManager = getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * Runs during construction, so a toast or permission dialog can appear as soon as the view is
     * created.
     */
    private fun checkPermission() {
        PermissionUtil.checkPermission(context, Manifest.permission.RECORD_AUDIO, object : PermissionUtil.Companion.PermissionAskListener {
            override fun onPermissionDisabled() {
                Toast.makeText(this@VoiceInputEditText.context, "Permission Disabled.", Toast.LENGTH_SHORT).show()
            }

            override fun onPermissionPreviouslyDenied() {
                Toast.makeText(this@VoiceInputEditText.context, "Permission Not Enabled.", Toast.LENGTH_SHORT).show()
            }

            override fun onNeedPermission() {
                // The context is cast to Activity here, so this path requires the view to be built
                // with an Activity context.
                ActivityCompat.requestPermissions(this@VoiceInputEditText.context as Activity, arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_AUDIO_RECORD)
            }

            override fun onPermissionGranted() {

            }

        })

    }

    private fun startListening() {
        // On the first start of a session the streams are unmuted and the ready beep is heard. On
        // later automatic restarts all five streams, including the music stream the beep plays on,
        // are muted, so repeated restarts stay silent.
        if (isSoundPlayed) {
            setAudioStream(true)
        } else {
            setAudioStream(false)
        }
        mSpeechRecognizerIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        mSpeechRecognizerIntent?.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        mSpeechRecognizerIntent?.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault())
        // The previous recognizer is destroyed and replaced before every start, so a recognizer
        // that ended with an error or a result is never reused.
        mSpeechRecognizer?.destroy()
        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(getContext())
        mSpeechRecognizer?.setRecognitionListener(this)
        // Listening starts asynchronously, and the result arrives later through onResults or
        // onError on this view.
        mSpeechRecognizer?.startListening(mSpeechRecognizerIntent)
        val img = getContext().getResources().getDrawable(com.rentador.common.R.drawable.ic_voice_mic_stop)
        img.setBounds(0, 0, 90, 90)
        setCompoundDrawables(null, null, img, null)
    }

    override fun onReadyForSpeech(params: Bundle?) {
        // Reuses one ToneGenerator at volume 100 on the music stream, creating it only on first
        // use.
        val toneGenerator = mToneGenerator ?: ToneGenerator(AudioManager.STREAM_MUSIC, 100).also { mToneGenerator = it }
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP)
        if (!isSoundPlayed) {
            isSoundPlayed = true
        }
    }

    override fun onRmsChanged(rmsdB: Float) {

    }

    override fun onBufferReceived(buffer: ByteArray?) {

    }

    override fun onPartialResults(partialResults: Bundle?) {

    }

    override fun onEvent(eventType: Int, params: Bundle?) {

    }

    override fun onBeginningOfSpeech() {

    }

    override fun onEndOfSpeech() {

    }

    /**
     * Any recognizer error, including a timeout with no speech, restarts listening while dictation
     * is on, so the session only ends by a tap or detachment.
     */
    override fun onError(error: Int) {
        if (isRecognitionStarted) {
            startListening()
        } else {
            stopListening()
        }
    }

    /**
     * Only the first and most likely match is used. The text is then either restarted or stopped
     * according to isRecognitionStarted.
     */
    override fun onResults(results: Bundle?) {
        val matches = results
                ?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)

        if (isRecognitionStarted) {
            // A field that is empty or holds only whitespace is replaced rather than appended to,
            // so no leading space is added.
            if (matches != null && text.toString().trim().length == 0) {
                setText(matches.get(0))
                setSelection(getText()!!.length)
                startListening()
            } else {
                // Existing text gets a space separator, so "hello" plus a match of "world" becomes
                // "hello world", and the cursor moves to index 11.
                append(" " + matches?.get(0))
                setSelection(getText()!!.length)
                startListening()
            }
        } else {
            if (matches != null && text.toString().trim().length == 0) {
                setText(matches.get(0))
                setSelection(getText()!!.length)
                stopListening()
            } else {
                append(" " + matches?.get(0))
                setSelection(getText()!!.length)
                stopListening()
            }
        }
    }

    /**
     * Mutes or unmutes the notification, alarm, music, ring and system streams together. It is
     * called with false by stopListening, so the streams are unmuted again whenever a session
     * ends.
     */
    private fun setAudioStream(mIsStreamSolo: Boolean) {
        if (mIsStreamSolo) {
            mAudioManager?.setStreamMute(AudioManager.STREAM_NOTIFICATION, true)
            mAudioManager?.setStreamMute(AudioManager.STREAM_ALARM, true)
            mAudioManager?.setStreamMute(AudioManager.STREAM_MUSIC, true)
            mAudioManager?.setStreamMute(AudioManager.STREAM_RING, true)
            mAudioManager?.setStreamMute(AudioManager.STREAM_SYSTEM, true)
        } else {
            mAudioManager?.setStreamMute(AudioManager.STREAM_NOTIFICATION, false)
            mAudioManager?.setStreamMute(AudioManager.STREAM_ALARM, false)
            mAudioManager?.setStreamMute(AudioManager.STREAM_MUSIC, false)
            mAudioManager?.setStreamMute(AudioManager.STREAM_RING, false)
            mAudioManager?.setStreamMute(AudioManager.STREAM_SYSTEM, false)
        }
    }

    /**
     * Stops, cancels and destroys the recognizer and leaves the field null. This is safe for a
     * later start because startListening always creates a new one.
     */
    private fun stopListening() {
        setAudioStream(false)
        mSpeechRecognizer?.stopListening()
        mSpeechRecognizer?.cancel()
        mSpeechRecognizer?.destroy()
        mSpeechRecognizer = null
        val img = getContext().getResources().getDrawable(com.rentador.common.R.drawable.ic_voice_mic_start)
        img.setBounds(0, 0, 90, 90)
        setCompoundDrawables(null, null, img, null)
        // Resetting this means the next session again begins with unmuted streams and an audible
        // beep.
        isSoundPlayed = false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Index 2 of compoundDrawables is the right (end) drawable in the left, top, right, bottom
        // order.
        val DRAWABLE_RIGHT = 2
        if (null != event) {
            if (event.action == MotionEvent.ACTION_UP) {
                // Uses the touch X within this view against its width, so the mic tap zone is the
                // rightmost drawable-width strip, e.g. width=1000 and a 90px icon means x >=
                // 910. The drawable at index 2 is always set by the constructors and the listening
                // methods.
                if (event.getX() >= width - compoundDrawables[DRAWABLE_RIGHT].bounds.width()) {
                    if (isRecognitionStarted) {
                        isStarted(false)
                        stopListening()
                    } else {
                        isStarted(true)
                        startListening()
                    }
                    // Returns false even after handling a mic tap, so the base EditText still
                    // processes the touch, for example focus and cursor placement.
                    return false
                }
            }
        }
        return false
    }

    /**
     * Sets the dictation flag and echoes it back, so callers outside the view can also switch
     * continuous restarting on or off.
     */
    fun isStarted(isStarted: Boolean): Boolean {
        isRecognitionStarted = isStarted
        return isRecognitionStarted
    }

    /**
     * Stops an active session before releasing the tone generator, so no restart or beep can
     * happen after the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        if (isRecognitionStarted) {
            isStarted(false)
            stopListening()
        }
        mToneGenerator?.release()
        mToneGenerator = null
        super.onDetachedFromWindow()
    }
}
