package com.rentador.android.views.linechartView.listener

import android.graphics.Rect

/** A tap on a chart entry: the index of its line set, its index in the set and the area it covers on screen. */
interface OnEntryClickListener {
    fun onClick(setIndex: Int, entryIndex: Int, rect: Rect)
}
