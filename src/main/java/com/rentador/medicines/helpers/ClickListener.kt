/*
 * Callbacks that receive the touched view and its position, for clicks and long clicks.
 */
package com.rentador.medicines.helpers

import android.view.View

interface ClickListener {
    fun onClick(view: View, position: Int)
    fun onLongClick(view: View, position: Int)
}
