/*
 * Stand-in for kotlinx.coroutines.experimental.android (0.30.x): the UI dispatcher, handed on to 1.6.4's Main.
 */
package kotlinx.coroutines.experimental.android

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

val UI: MainCoroutineDispatcher get() = Dispatchers.Main
