package com.lanridor.caretaker;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.rentador.com.database.session.Session;
import android.rentador.com.database.session.SessionDatabase;

/**
 * Base of the app's view models: holds the session that is current when the view model is made
 * (the latest stored log in), which its subclasses read as {@code session} or {@code getSession()}.
 */
public class BaseViewModel extends AndroidViewModel {

    private final Session session;

    public BaseViewModel(Application application) {
        super(application);
        session = SessionDatabase.Companion.getInstance(application).sessionDao().getCurrentSession();
    }

    public Session getSession() {
        return session;
    }
}
