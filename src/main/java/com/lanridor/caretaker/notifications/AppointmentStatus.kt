/*
 * Models two appointment decisions as singletons of a sealed class.
 */
package com.lanridor.caretaker.notifications

sealed class AppointmentStatus{
    object REJECTED:AppointmentStatus()
    object APPROVED:AppointmentStatus()
    /**
     * Maps each object to its name as text, with no else branch needed.
     */
    fun getString():String{
        return when(this){
            is REJECTED->{
                "REJECTED"
            }
            is APPROVED->{
                "APPROVED"
            }
        }
    }
}
