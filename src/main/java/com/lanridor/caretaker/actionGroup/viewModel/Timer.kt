/*
 * Mutable hour, minute and second triple; no range checks apply.
 */
package com.lanridor.caretaker.actionGroup.viewModel

data class Timer(var hour: Int, var min: Int, var sec: Int)
