/*
 * Models the three states of loading service categories: a list of categories, an error message,
 * or loading in progress.
 */
package com.rentador.appointments.requestAppointment

import com.rentador.appointments.requestAppointment.model.CategoryUIModel

sealed class ServiceCategoryResponse {
    data class Success(val list: ArrayList<CategoryUIModel>) : ServiceCategoryResponse()
    data class Error(val message: String) : ServiceCategoryResponse()
    object IsLoading : ServiceCategoryResponse()
}
