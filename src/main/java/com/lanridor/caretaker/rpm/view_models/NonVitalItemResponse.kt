/*
 * Sealed states for fetching one ActionItem: Loading, Success carrying it, or Error with a
 * message.
 */
package com.lanridor.caretaker.rpm.view_models

import client.todo.models.ActionItem

sealed class NonVitalItemResponse {

    data class Success(var actionItem:ActionItem) : NonVitalItemResponse()
    data class Error(var errorMessage: String) : NonVitalItemResponse()
    object Loading : NonVitalItemResponse()
}
