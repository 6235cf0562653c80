package com.rentador.forms.view

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Leaves the same space around every tile of a grid of image options.
 */
class SpacesItemDecoration : RecyclerView.ItemDecoration() {

    private val space = 8

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space, space, space, space)
    }
}
