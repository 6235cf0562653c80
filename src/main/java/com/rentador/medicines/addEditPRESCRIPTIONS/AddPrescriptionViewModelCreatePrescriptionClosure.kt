/*
 * Posts a new prescription through the view model's repository and reports the outcome by setting
 * the view model's createModel. When invoked as a coroutine body, it reads the request from the
 * AtomicReference and waits for the post to finish. It then maps the result to PostCreateSuccess,
 * or to CreatePostError with a message taken from the view model.
 */
package com.rentador.medicines.addEditPRESCRIPTIONS

import android.accounts.NetworkErrorException

import apiUtils.Either
import apiUtils.Failure

import client.prescription.models.Prescription
import client.prescription.models.PrescriptionCreateRequest

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

internal class AddPrescriptionViewModelCreatePrescriptionClosure(
        private val viewModel: AddPrescriptionViewModel,
        private val token: String,
        private val prescriptionCreateRequest: AtomicReference<PrescriptionCreateRequest?>
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val prescriptionResponse: Either<Failure, Prescription> = async {
            // The reference is read only when the coroutine runs, so it must hold a non-null
            // request by then, or the cast throws.
            viewModel.repository.postPrescription(token, prescriptionCreateRequest.get() as PrescriptionCreateRequest)
        }.await()

        if(prescriptionResponse is Either.Right)
            viewModel.createModel.value = PrescriptionCreateResponse.PostCreateSuccess
        else if(prescriptionResponse is Either.Left)
            // A NetworkErrorException failure maps to internetError. A ServerError or any other
            // failure maps to someThingWentWrong.
            viewModel.createModel.value = PrescriptionCreateResponse.CreatePostError(
                 when (prescriptionResponse.a) {
                is Failure.ServerError -> viewModel.someThingWentWrong
                is NetworkErrorException -> viewModel.internetError
                else -> viewModel.someThingWentWrong
            })
    }
}
