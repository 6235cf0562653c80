/*
 * Adds nothing to BaseViewModel beyond its Application-taking constructor.
 */
package com.lanridor.caretaker.care_plan.create_careplan

import android.app.Application
import com.lanridor.caretaker.BaseViewModel

class CareplanViewModel(application: Application) : BaseViewModel(application)
