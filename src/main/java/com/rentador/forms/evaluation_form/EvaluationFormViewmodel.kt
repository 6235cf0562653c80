/*
 * Holds the current session, read once from the session database's DAO when the view model is
 * built.
 */
package com.rentador.forms.evaluation_form

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.rentador.com.database.session.Session
import android.rentador.com.database.session.SessionDatabase

class EvaluationFormViewmodel(application: Application) : AndroidViewModel(application) {

    /**
     * A property initializer, so the lookup runs on whatever thread constructs the view model.
     */
    val session: Session = SessionDatabase.getInstance(application).sessionDao().getCurrentSession()
}
