/*
 * Defines the three states of the contacts LiveData: a loaded list, an error message, or loading
 * with a message.
 */
package com.lanridor.caretaker.dashboard.patients

sealed class ContactLiveDataWrapper {
    data class Success(val list: ArrayList<UserModel>) : ContactLiveDataWrapper()
    data class Error(val message: String) : ContactLiveDataWrapper()
    data class IsLoading(val message:String): ContactLiveDataWrapper()
}
