/*
 * Declares an empty class with no members or behavior.
 */
package com.rentador.android.chat.adapters

class WrapLinearLayoutManager
