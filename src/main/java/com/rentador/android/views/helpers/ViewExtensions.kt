package com.rentador.android.views.helpers

import android.view.View

/**
 * Shows and hides the views of the list screens; a hidden view keeps its place in the layout.
 */
object ViewExtensions {
    fun View.visible() {
        this.visibility = View.VISIBLE
    }

    fun View.invisible() {
        this.visibility = View.INVISIBLE
    }
}
