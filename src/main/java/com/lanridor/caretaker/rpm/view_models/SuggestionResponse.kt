/*
 * Sealed states for a suggestion fetch: Loading, Error with a message, or Success with strings.
 */
package com.lanridor.caretaker.rpm.view_models

sealed class SuggestionResponse {

    data class Success(var suggestionList: List<String>) : SuggestionResponse()
    data class Error(var errorMessage: String) : SuggestionResponse()
    object Loading : SuggestionResponse()
}
