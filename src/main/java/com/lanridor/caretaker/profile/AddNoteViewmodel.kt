/*
 * Declares a view model that adds no members to BaseViewModel, built from the Application.
 */
package com.lanridor.caretaker.profile

import android.app.Application

import com.lanridor.caretaker.BaseViewModel

class AddNoteViewmodel(application: Application) : BaseViewModel(application)
