/*
 * Models a vital fetch as exactly one of three states: loaded vital, error message, or loading.
 */
package com.lanridor.caretaker.rpm.view_models

import client.vital.models.Vital

sealed class VitalItemResponse {
    data class Success(var vital: Vital): VitalItemResponse()
    data class Error(var errorMessage: String): VitalItemResponse()
    object Loading: VitalItemResponse()
}
