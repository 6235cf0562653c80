package com.rentador.android.views.helpers

/**
 * Turns taps and long presses on a RecyclerView's rows into ClickListener calls; one implementation,
 * kept in the medicines module's helpers.
 */
typealias RecyclerTouchListener = com.rentador.medicines.helpers.RecyclerTouchListener
