/*
 * Writes the session through the model's session DAO, then logs it in through the session manager,
 * awaiting each step so the database update finishes before login starts.
 */
package com.lanridor.caretaker.login

import android.rentador.com.database.session.Session

import client.users.models.User

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

suspend fun CoroutineScope.updateSessionRunLambda(model: LoginViewModel, user: User, session: Session) {
    async { model.sessionDatabase.sessionDao().update(session) }.await()
    async { model.sessionManager.login(session) }.await()
}
