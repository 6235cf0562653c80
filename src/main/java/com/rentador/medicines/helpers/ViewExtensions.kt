package com.rentador.medicines.helpers

import android.view.View

object ViewExtensions {
    fun View.visible() {
        this.visibility = View.VISIBLE
    }
    /**
     * Despite the name, this sets GONE, so the view also gives up its layout space.
     */
    fun View.invisible() {
        this.visibility = View.GONE
    }
}
