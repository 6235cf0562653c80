/*
 * Holds the vital input screen's state: the current session, read from the session database when
 * the view model is built, and a LiveData reporting the outcome of posting a note. postNote sets
 * Loading, runs the blocking network call on a background dispatcher and publishes the result on
 * the UI thread; postNoteToServer turns the HTTP response into an Either and then into a
 * NoteResponse.
 */
package com.rentador.android.vitals

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.rentador.com.database.session.Session
import android.rentador.com.database.session.SessionDatabase

import apiUtils.Either
import apiUtils.Failure

import client.notes.Note
import client.notes.NoteService

import kotlinx.coroutines.experimental.DefaultDispatcher
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext
import kotlinx.coroutines.experimental.android.UI
import java.io.IOException

class VitalInputViewModel(application: Application) : AndroidViewModel(application) {
    var noteLiveData: MutableLiveData<NoteResponse> = MutableLiveData()
    /**
     * The session lookup runs synchronously in the constructor, on whichever thread creates the
     * view model.
     */
    var session: Session = SessionDatabase.getInstance(application).sessionDao().getCurrentSession()

    fun postNote(note: Note, sessionId: String) {
        // Loading is set before the coroutine starts, so observers see it ahead of any result.
        noteLiveData.value = NoteResponse.Loading

        launch(UI) {
            // withContext moves the blocking execute off the UI thread, while the assignment
            // itself runs on UI, where LiveData.value must be set.
            noteLiveData.value = withContext(DefaultDispatcher) {
                return@withContext postNoteToServer(note, sessionId)
            }
        }
    }

    internal fun postNoteToServer(note: Note, sessionId: String): NoteResponse {
        val call = NoteService.api.postNote(sessionId, note)
        var eitherResult: Either<Failure, Note>
        try {
            val resp = call.execute()
            eitherResult =
                when (resp.isSuccessful) {
                    true -> {
                        if (resp.body() != null) {
                            if (resp.body() == null) {
                                Either.Left(Failure.NoResults)
                            } else {
                                try {
                                    Either.Right(resp.body() as Note)
                                } catch (throwable: Exception) {
                                    Either.Left(Failure.TransformError)
                                }
                            }
                        } else {
                            // Reached for a successful response with no body; the status code
                            // picks the Failure, so a 204 gives SuccessFullResponse(204).
                            when (resp.code()) {
                                in 200..207 -> Either.Left(Failure.SuccessFullResponse(resp.code()))
                                in 300..308 -> Either.Left(Failure.RedirectionResponse(resp.code()))
                                in 400..451 -> Either.Left(Failure.ClientErrorResponse(resp.code()))
                                in 500..511 -> Either.Left(Failure.ServerErrorResponse(resp.code()))
                                else -> Either.Left(Failure.ServerError)
                            }
                        }
                    }
                    false -> {
                        // Any non-successful status becomes ServerError without its code being
                        // checked.
                        Either.Left(Failure.ServerError)
                    }
                }
        } catch (notExpectedException: IllegalStateException) {
            eitherResult = Either.Left(Failure.ResponseExpectedChangedError)
        } catch (ioException: IOException) {
            eitherResult = Either.Left(Failure.ServerError)
        }
        // Every Left collapses into the same error string resource, so observers cannot tell
        // failure kinds apart.
        return when (eitherResult) {
            is Either.Right -> {
                NoteResponse.Success(eitherResult.b)
            }
            is Either.Left -> {
                NoteResponse.Error(R.string.something_went_wromg)
            }
        }
    }
}
