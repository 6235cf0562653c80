package com.rentador.forms.fields.image_radio_button

/**
 * Runs the block on a value that a safe call (`?.`) has found non-null and gives back its result.
 */
inline fun <T, R> T.nullSafe(block: (T) -> R): R = block(this)
