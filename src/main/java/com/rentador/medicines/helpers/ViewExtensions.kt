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

    // the same two called as ViewExtensions.visible(view), the form the adapters use
    @JvmName("visibleView")
    fun visible(view: View) = view.visible()

    @JvmName("invisibleView")
    fun invisible(view: View) = view.invisible()
}
