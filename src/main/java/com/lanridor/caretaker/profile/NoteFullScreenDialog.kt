/*
 * Shows a full-screen dialog where a caretaker types or dictates a note for one patient and posts
 * it to the notes service. newInstance puts the patient id in the fragment arguments, onCreate
 * reads it back, and onCreateView copies the session and tenant ids from the view model before
 * wiring the toolbar. The save item builds a Note from the speech recognition view's text and
 * passes it to saveNote, which sends it asynchronously and reports only failures, as a toast. The
 * close icon dismisses the dialog without saving.
 */
package com.lanridor.caretaker.profile

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.DialogFragment
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import client.notes.Note
import client.notes.NoteService

import com.rentador.android.views.speechRecognition.SpeechRecognitionView
import com.lanridor.caretaker.R

import java.util.Calendar
import java.util.UUID

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NoteFullScreenDialog : DialogFragment() {

    interface SaveNoteListener {
        fun onSaveNote()
    }

    internal var patientId: String? = null
    var sessionId: String? = ""
    var tenantId: String? = ""

    /**
     * Created on first access and scoped to this fragment; supplies the session whose id and
     * tenant id are copied in onCreateView.
     */
    private val viewmodel by lazy {
        ViewModelProviders
            .of(this)
            .get(AddNoteViewmodel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        patientId = arguments!!.getString("userId")
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.custom_dialog_note, container, false)
        sessionId = viewmodel.session.id
        tenantId = viewmodel.session.tenantId
        val speechRecgView = view.findViewById(R.id.note) as SpeechRecognitionView
        speechRecgView.setUpRecognition(activity as Context)
        val edtxtInput = speechRecgView.edtxtInput
        edtxtInput.hint = activity!!.getString(R.string.type_text_here)
        speechRecgView.edtxtInput.background = null
        val toolbar = view.findViewById(R.id.toolbar) as Toolbar
        toolbar.title = activity!!.getString(R.string.add_note)
        toolbar.inflateMenu(R.menu.menu_notes_save)
        toolbar.setOnMenuItemClickListener(Toolbar.OnMenuItemClickListener {
            // Empty text saves nothing and leaves the dialog open, so tapping save on a blank
            // field does nothing.
            if (speechRecgView.text.length > 0) {
                // Each note gets a fresh random UUID, the current time in epoch milliseconds and
                // the type USER.
                val note = Note(
                    id = UUID.randomUUID().toString(),
                    tenantId = tenantId,
                    userId = patientId,
                    content = speechRecgView.text,
                    createdOn = Calendar.getInstance().getTimeInMillis(),
                    type = NOTES_TYPE
                )
                saveNote(note)
                dialog.dismiss()
            }
            false
        })
        toolbar.setNavigationIcon(R.drawable.ic_close_black_24dp)
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
            }
        })
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (dialog != null) {
            // Stretches the window to fill the screen in both directions; skipped when the
            // fragment has no dialog.
            dialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    private fun saveNote(note: Note) {
        // The application context is captured now so the toast can still show after this dialog is
        // dismissed and detached.
        val appContext = activity?.applicationContext
        fun showNotSaved() = appContext?.let {
            Toast.makeText(it, "Note could not be saved", Toast.LENGTH_LONG).show()
        }
        // Posting to a Handler defers the enqueue to a later pass of the current thread's looper;
        // sessionId must be non-null by then or the call throws.
        Handler().post {
            NoteService.api.postNote(sessionId!!, note)
                .enqueue(object : Callback<Note> {
                    override fun onFailure(call: Call<Note>, t: Throwable) {
                        showNotSaved()
                    }

                    override fun onResponse(
                        call: Call<Note>,
                        response: Response<Note>
                    ) {
                        // Any non-2xx status counts as a failure; a successful response body is
                        // ignored.
                        if (!response.isSuccessful) showNotSaved()
                    }
                })
        }
        dialog.dismiss()
    }

    companion object {
        private const val NOTES_TYPE = "USER"
        fun newInstance(patiendId: String): NoteFullScreenDialog {
            val fragment = NoteFullScreenDialog()
            val args = Bundle()
            args.putString("userId", patiendId)
            fragment.arguments = args
            return fragment
        }
    }
}
