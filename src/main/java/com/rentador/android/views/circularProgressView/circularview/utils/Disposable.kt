package com.rentador.android.views.circularProgressView.circularview.utils

interface Disposable {
    /**
     * Disposes of the data held by this object.
     */
    fun disposeData()
}
