/*
 * Models the three states of a service category request: a loaded list of categories, an error
 * message, or loading.
 */
package com.lanridor.caretaker.appointments.requestAppointment

import com.lanridor.caretaker.appointments.requestAppointment.model.CategoryUIModel

sealed class ServiceCategoryResponse {
  data class Success(val list: ArrayList<CategoryUIModel>) : ServiceCategoryResponse()
  data class Error(val message: String) : ServiceCategoryResponse()
  object IsLoading : ServiceCategoryResponse()
}
