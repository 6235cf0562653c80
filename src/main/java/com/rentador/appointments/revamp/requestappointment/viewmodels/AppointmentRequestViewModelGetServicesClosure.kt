/*
 * Loads the services of one chosen category and publishes the outcome to serviceCategory. It first
 * publishes IsLoading, then fetches by the category id with the view model's auth token. On
 * success it filters out unnamed services, converts the rest, marks the category selected, stores
 * the services on it and publishes that same category object as Success. On failure it publishes
 * an Error holding the failure's text.
 */
package com.rentador.appointments.revamp.requestappointment.viewmodels

import apiUtils.Either
import com.rentador.appointments.revamp.requestappointment.models.ServiceCategoryUIModel
import com.rentador.appointments.revamp.requestappointment.repositories.AppointmentRequestRepository
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.async

internal class AppointmentRequestViewModelGetServicesClosure(
        private val viewModel: AppointmentRequestViewModel,
        private val selectedServiceCategory: ServiceCategoryUIModel
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // This is set before the fetch so that observers see a loading state. It is replaced by
        // Success or Error once a result comes back.
        viewModel.serviceCategory.value = AppointmentRequestViewModel.ServicesResponse.IsLoading
        val getServicesResult = async {
            AppointmentRequestRepository().getServicesByCategory(
                    selectedServiceCategory.serviceCategoryId,
                    viewModel.authToken
            )
        }.await()
        when (getServicesResult) {
            is Either.Right -> {
                // Services without a usable name are skipped
                val services = getServicesResult.b
                        .filter { it.name != "null" && it.name != null }
                        .map {
                            viewModel.convertServiceToUIModel(it)
                        }
                // The passed-in category object is changed in place, so any other holder of it
                // also sees selected and the new services. On Error it is left untouched.
                selectedServiceCategory.selected = true
                selectedServiceCategory.services = ArrayList(services)
                viewModel.serviceCategory.value = AppointmentRequestViewModel.ServicesResponse.Success(selectedServiceCategory)
            }
            is Either.Left -> {
                viewModel.serviceCategory.value = AppointmentRequestViewModel.ServicesResponse.Error(getServicesResult.a.toString())
            }
        }
    }
}
