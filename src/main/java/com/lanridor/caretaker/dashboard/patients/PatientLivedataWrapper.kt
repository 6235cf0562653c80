/*
 * Wraps patient list loading results as success with a list, error message, or loading message.
 */
package com.lanridor.caretaker.dashboard.patients

sealed class PatientLivedataWrapper{
    data class Success(val list : List<PatientUIModel>) : PatientLivedataWrapper()
    data class Error(val message  :String) : PatientLivedataWrapper()
    data class IsLoading(val message : String) : PatientLivedataWrapper()
}
