/*
 * States for creating a prescription: in progress, succeeded, or failed with a message.
 */
package com.rentador.medicines.addEditPRESCRIPTIONS

sealed class PrescriptionCreateResponse {
    object PostingCreate : PrescriptionCreateResponse()
    object PostCreateSuccess : PrescriptionCreateResponse()
    data class CreatePostError(val message: String) : PrescriptionCreateResponse()
}
