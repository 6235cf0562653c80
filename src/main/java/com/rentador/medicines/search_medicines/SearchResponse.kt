/*
 * Sealed set of search states: in flight, a successful medicine list, or an error message.
 */
package com.rentador.medicines.search_medicines

import client.medicines.models.Medicine

sealed class SearchResponse {
    object isInFlight : SearchResponse()
    data class Search_Success(val list: ArrayList<Medicine>) : SearchResponse()
    data class Error(val message: String) : SearchResponse()
}
