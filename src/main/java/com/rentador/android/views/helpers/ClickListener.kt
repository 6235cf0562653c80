package com.rentador.android.views.helpers

/**
 * A tap or long press on a list row; the same callbacks as the medicines module's ClickListener,
 * which the shared RecyclerTouchListener reports to.
 */
interface ClickListener : com.rentador.medicines.helpers.ClickListener
