/*
 * Holds the current session, read once from the session database when the view model is created;
 * the setter is private, so callers only read it.
 */
package com.rentador.forms.activities

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.rentador.com.database.session.Session
import android.rentador.com.database.session.SessionDatabase

class PrelimAsessmentViewmodel(application: Application) : AndroidViewModel(application){
    var session: Session
        private set

    init {
        session = SessionDatabase.getInstance(application).sessionDao().getCurrentSession()
    }


}
