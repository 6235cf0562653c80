/*
 * Groups string keys and two integer codes, MANUAL as 0 and DEVICE as 1, in a companion object. A
 * Role enum gives each of its three roles a capitalized string.
 */
package com.rentador.devices.utils

open class DeviceConstants {

    companion object {
        val MANUAL = 0
        val SESSIONID = "sessoinId"
        val ROLE = "Role"
        val USERID = "UserId"
        val TENANTID = "TenantId"
        val DEVICE = 1
        val VITAL_TYPE = "VitalType"
        val CONTEXT_ID = "contextId"
        val CONTEXT_TYPE = "contextType"
        val CARETAKER_ID = "caretakerId"
        val IS_TODO_ITEM = "isTodoItem"

    }

    enum class Role(val role: String) {
        PATIENT("Patient"),
        GUARDIAN("Guardian"),
        CARETAKER("Caretaker")
    }
}
