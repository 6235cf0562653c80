/*
 * Careplan fetch result: Success holds the careplan; Error carries no detail.
 */
package com.lanridor.caretaker.actionGroup.viewModel

import client.careplan.models.Careplan

sealed class CareplanInfoResponse {
    data class Success(val careplan: Careplan) : CareplanInfoResponse()
    class Error : CareplanInfoResponse()
}
