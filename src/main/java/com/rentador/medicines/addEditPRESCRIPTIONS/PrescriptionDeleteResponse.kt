/*
 * States for deleting a medicine; the error carries the affected list position and a message.
 */
package com.rentador.medicines.addEditPRESCRIPTIONS

sealed class PrescriptionDeleteResponse {
    object PostingDelete : PrescriptionDeleteResponse()
    data class PostingDeleteError(val position: Int, val message: String) : PrescriptionDeleteResponse()
    object PostingDeleteSuccess : PrescriptionDeleteResponse()
}
