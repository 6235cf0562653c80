package com.rentador.medicines.patientMEDICINES

import android.support.v4.app.Fragment
import android.view.View

/** Fragment.requireView() of later support libraries, which support-fragment 28.0.0 lacks. */
internal fun Fragment.requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")
