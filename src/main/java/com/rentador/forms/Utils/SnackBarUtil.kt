/*
 * Creates a Snackbar for a view but does not show it; callers must call show().
 */
package com.rentador.forms.Utils

import android.support.design.widget.Snackbar
import android.view.View

object SnackBarUtil {
    fun getSnackBar(view: View, message: String, duration: Int): Snackbar {
        return Snackbar.make(view, message, duration)
    }

}
