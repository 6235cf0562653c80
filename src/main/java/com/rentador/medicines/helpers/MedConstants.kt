/*
 * Collects the numeric request codes and string keys shared across the app; only the text of each
 * key matters, so code that reads a value back must use the same constant that stored it.
 */
package com.rentador.medicines.helpers

object MedConstants {
    /**
     * These are plain val, unlike the const entries below, so they are not compile-time constants
     * and Java reaches them through getters.
     */
    val REQUESTCODE_ADD_MEDICINE = 5001
    val REQUESTCODE_ADD_MEDICINE_LIST = 5002
    val REQUESTCODE_EDIT_MEDICINE_LIST = 5003
    val REQUESTCODE_ADD_PRESCRIPTION_MEDICINE = 5004

    const val USER_DETAILS: String= "com.rentador.medicines.USERDETAILS"
    const val NAVIGATEHOMEPAGE: String = "com.rentador.medicines.HomeActivity"
    const val ISINEDITMODEKEY: String="MedicineEditMode"
    const val MEDICINEIDKEY: String="com.rentador.medicines.MEDICINEID"
    const val MEDICINENAMEKEY: String="MedicineName"
    const val PRESCRIPTION_PASS_KEY: String = "MEDICINE_IDS"
    const val ISADDMODEKEY: String="AddPrescriptionEditMode"
    const val SEARCH_MED_LIST = "SEARCHMEDLIST`"
    const val IS_ADD_MEDICINE = "com.rentador.medicines.addEditMEDICINE"
    const val MEDICINELISTMODE = "MEDICINELISTMODE"
    const val REQUEST_CODE = "MED_REQUEST_CODE"
    const val MEDICINE_DATA_LIST = "MEDICINEDATALIST"
    const val MEDICINE_DATA = "MEDICINEDATA"
    const val MEDICINEMODELKEY= "EditingMedicine"
    const val MEDICINEMODE= "MEDICINEMODE"
    /**
     * Mode values: ADDMEDICINE is 0 and EDITMEDICINE is 1.
     */
    const val ADDMEDICINE= 0x00000000
    const val EDITMEDICINE= ADDMEDICINE + 1
    const val ADD_EDIT_MEDICINE_KEY= "ADD_EDIT_MEDICINE_KEY"
    const val SELECTED_MEDICINE_NAME = "SELECTEDMEDICINENAME"
    const val SELECTED_MEDICINE_ID = "SELECTEDMEDICINEID"
    const val IS_MED_LIST = "ISMEDLIST"
    const val MEDICINE_POSITION = "MEDICINE_POSITION"

    const val IS_FROM_NOTIFICATION = "isFromNotification"
    /**
     * These user and session keys share a prefix that differs from the keys above.
     */
    const val PATIENT_ID_KEY = "com.lanridor.medicineLibrary.user_id"
    const val PATIENT_NAME_KEY = "com.lanridor.medicineLibrary.user_name"
    const val ASSIGNER_ID = "ASSIGNERID"
    const val CANSAVE= "CANSAVEMEDICINE"
    const val USER_NAME_KEY = "com.lanridor.medicineLibrary.username"
    const val TOKEN_KEY = "com.lanridor.meicineLibrary.token"
    const val CARETAKER_ID_KEY = "com.lanridor.medicineLibrary.caretaker_id"

    const val PrescriptionId = "PRESCRIPTION_ID"
    const val CAREPLAN_END_DATE = "CAREPLAN_END_DATE"

    const val MAXDATE = "MAXDATE"
}
