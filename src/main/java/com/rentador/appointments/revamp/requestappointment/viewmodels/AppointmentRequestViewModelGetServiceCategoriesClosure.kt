/*
 * Fetches the service categories for the view model's tenant using its auth token. Categories
 * whose name is null or the literal text "null" are dropped, and the rest are converted to UI
 * models through the view model. The list is published to serviceCategories as a Success, or the
 * failure's text is published as an Error.
 */
package com.rentador.appointments.revamp.requestappointment.viewmodels

import apiUtils.Either
import com.rentador.appointments.revamp.requestappointment.repositories.AppointmentRequestRepository
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

internal class AppointmentRequestViewModelGetServiceCategoriesClosure(
        private val viewModel: AppointmentRequestViewModel
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A new repository is created on every run. async followed by await runs the fetch and
        // suspends until it returns.
        val getServiceCategoriesResult = async {
            AppointmentRequestRepository().getServiceCategories(viewModel.tenantId, viewModel.authToken)
        }.await()
        when (getServiceCategoriesResult) {
            is Either.Right -> {
                // Categories without a usable name are skipped
                val serviceCategories = getServiceCategoriesResult.b
                        .filter { it.name != "null" && it.name != null }
                        .map {
                            viewModel.convertServiceCategoryToUIModel(it)
                        }
                // If no categories remain after filtering, Success is still published, with an
                // empty list.
                viewModel.serviceCategories.value =
                        AppointmentRequestViewModel.ServiceCategoryResponse.Success(ArrayList(serviceCategories))
            }
            is Either.Left -> {
                viewModel.serviceCategories.value =
                        AppointmentRequestViewModel.ServiceCategoryResponse.Error(getServiceCategoriesResult.a.toString())
            }
        }
    }
}
