package com.rentador.medicines

import timber.log.Timber

// Debug tree that appends the source line number to each log tag.
class MedicinesLibraryInitializeTimberClosure internal constructor() : Timber.DebugTree() {

    override fun createStackElementTag(element: StackTraceElement): String? {
        return super.createStackElementTag(element) + ":" + element.lineNumber
    }

}
