/*
 * Shared integer type codes and string keys, including the token key and action identifiers.
 */
package com.lanridor.caretaker

class Constants {

    companion object {
        const val TYPE_HEALTH_SCORE = 0
        const val TYPE_CAREPLAN_OVERVIEW = 1
        const val TYPE_ASSESSMENT = 2
        const val TYPE_PATIENT_SUMMARY = 3
        /**
         * The integer codes run 0 to 3 and then 5. No constant here uses 4.
         */
        const val TYPE_VITALS = 5

        const val KEY_X_TOKEN = "X_AUTH_TOKEN"
        const val KEY_PROFILE_PIC_URL = "PROFPICURL"
        const val KEY_PIC_EDITABLE = "PROF_PIC_EDITABLE"
        const val KEY_CAREPLAN = "CAREPLAN"
        const val KEY_MEDICAL_CONTACTS = "MEDICAL"

        const val ID_NOTES = "NOTES"
        const val ACTION_DELETE = "DELETE"
    }
}
