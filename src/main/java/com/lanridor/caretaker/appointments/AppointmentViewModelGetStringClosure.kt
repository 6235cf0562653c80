package com.lanridor.caretaker.appointments

import android.app.Application
import android.arch.lifecycle.AndroidViewModel

// Resolves a string resource through the view model's application.
class AppointmentViewModelGetStringClosure(private val receiver: AndroidViewModel, private val id: Int) :
        () -> String {

    override fun invoke(): String =
            receiver.getApplication<Application>().getString(id)
}
