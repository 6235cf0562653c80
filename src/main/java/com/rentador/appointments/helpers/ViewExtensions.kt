/*
 * Shows a view, or hides it while it keeps its layout space.
 */
package com.rentador.appointments.helpers

import android.view.View

object ViewExtensions {
    fun View.visible() {
        this.visibility = View.VISIBLE
    }

    fun View.invisible() {
        this.visibility = View.INVISIBLE
    }
}
