/*
 * Exposes the current session, loaded once from the session database at construction; outside code
 * can read it but not reassign it.
 */
package com.rentador.forms.assesment_form

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.rentador.com.database.session.Session
import android.rentador.com.database.session.SessionDatabase

class GoalFormViewModel(application: Application): AndroidViewModel(application){

    var session: Session =
        SessionDatabase.getInstance(application).sessionDao().getCurrentSession()
        private set
}
