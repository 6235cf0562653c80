/*
 * Fetches searched forms through a result closure on a background pool and turns the returned
 * Either into a FormsModel state on the given view model's data. As a suspending coroutine body,
 * invoke waits for the lookup to finish. It then sets Success for a non-empty list, or an Error
 * message from the given context's strings for an empty list or any failure.
 */
package com.rentador.forms.ViewModel

import android.content.Context

import apiUtils.Either
import apiUtils.Failure

import client.careplan.models.FormBlueprint

import com.rentador.forms.R
import com.rentador.forms.ViewModel.PrelimFormsViewModel.FormsModel

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

internal class PrelimFormsViewModelGetSearchedFormsClosure(val viewModel: PrelimFormsViewModel, val tag: String, val context: Context) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {

        // The lookup runs on CommonPool and is awaited, so the result is examined only after it
        // completes; the result closure receives this async scope as its argument.
        var result = async(CommonPool) {
            return@async with(PrelimFormsViewModelGetSearchedFormsResultClosure1x1(this@PrelimFormsViewModelGetSearchedFormsClosure)) {
                invoke(this@async)
            }
        }.await()
        when (result) {
            is Either.Right -> {
                // A successful but empty result is reported as the no-forms error, not as an empty
                // Success list.
                if (result.b.isNotEmpty()) {
                    this@PrelimFormsViewModelGetSearchedFormsClosure
                            .viewModel
                            .data
                            .value = FormsModel.Success(list = result.b as ArrayList<FormBlueprint>)
                } else {
                    this@PrelimFormsViewModelGetSearchedFormsClosure
                            .viewModel
                            .data
                            .value = FormsModel.Error(msg = context.getString(R.string.no_forms))
                }
            }
            is Either.Left -> {
                // Only a SuccessFullResponse with code 204 yields the no-forms text; a 201, say,
                // or any other Failure kind gets the generic error message.
                this@PrelimFormsViewModelGetSearchedFormsClosure
                        .viewModel
                        .data
                        .value = when (result.a) {
                    is Failure.SuccessFullResponse -> {
                        // 204 means the search found no forms
                        if ((result.a as Failure.SuccessFullResponse).errorCode == 204) {
                            FormsModel.Error(msg = context.getString(R.string.no_forms))
                        } else {
                            FormsModel.Error(msg = context.getString(R.string.something_went_wromg))
                        }
                    }
                    else -> {
                        FormsModel.Error(msg = context.getString(R.string.something_went_wromg))
                    }
                }
            }
        }
    }

}
