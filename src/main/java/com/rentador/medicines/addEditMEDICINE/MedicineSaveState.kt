/*
 * Save outcomes: success, in progress, or an error that carries message text.
 */
package com.rentador.medicines.addEditMEDICINE

sealed class MedicineSaveState{
    object Success: MedicineSaveState()
    object IsProgress: MedicineSaveState()
    data class Error(val message: String): MedicineSaveState()
}
