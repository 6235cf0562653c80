/*
 * Declares a support view model that adds nothing to BaseViewModel.
 */
package com.lanridor.caretaker.support

import android.app.Application

import com.lanridor.caretaker.BaseViewModel

class SupportViewmodel (application: Application) :BaseViewModel(application)
