/*
 * Three states for a note result: success with the note, an error message id, or a single shared
 * loading object.
 */
package com.rentador.android.vitals

import client.notes.Note

sealed class NoteResponse {
    data class Success(var note: Note): NoteResponse()
    data class Error(var msgId: Int): NoteResponse()
    object Loading: NoteResponse()
}
