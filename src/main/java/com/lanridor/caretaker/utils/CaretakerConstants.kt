/*
 * Collects string keys, type tags, recurrence names and two integer codes in a companion object,
 * so they are read as CaretakerConstants.NAME. They are plain val properties rather than const, so
 * each is read through a getter instead of being inlined at compile time.
 */
package com.lanridor.caretaker.utils

class CaretakerConstants{
    companion object {
    val DIET="Diet"
    val USERTYPE="CARE_TAKER"
    val PATIENTTYPE="PATIENT"
    val FIREBASE_TOKEN="firebasetoken"
    val ACTIONGROUP_TAG: String="ACTIONGROUP"
    val FORM_RESULT = 2002
    val FORM_TYPE="FOMTYPE"
    val FORM_TYPE_ACTION_FORM="ACTIONFORM"
    val FORM_TYPE_FINISH_FORM="FINISHFORM"
    val FORM_URL="MEDIAFORMURL"
    val FORM_UPLOAD_STATUS="MEDIAFORMSTATUS"
    val CARETAKER="CaretakerService"
    val PATIENTDATA="PATIENTDATA"
    val BASE_URL="https://api.healthservice.example/ehealth/"
    val VITAL_TYPE = "VITAL"
    val START = "Start"
    val EVENT = "EVENT"
    val MALE = "Male"
    val FEMALE ="Female"
    val CM ="CMS"
    val KGS ="KGS"
    val TIME = "time"
    val CAREPLANBLUEPRINTID = "careplanBlueprintId"
    val CAREPLANBLUEPRINT = "careplanBlueprint"
    val INTERVENTIONBLUEPRINT = "InterventionBlueprint"
    val ACTIVITY_TYPE = "ACTIVITY"
    /**
     * String comparisons are case-sensitive, so DIET_TYPE "DIET" and DIET "Diet" never match each
     * other.
     */
    val DIET_TYPE = "DIET"
    val TODO_TYPE = "TODO"
    val MEDICINE_TYPE = "MEDICINE"
    val ASSIGNMENT = "Assignment"
    val POSITION = "Position"
    val MONTHLY = "MONTHLY"
    val WEEKLY = "WEEKLY"
    val DAILY = "DAILY"
    val YEARLY = "YEARLY"
    val OCCURRENCE_TYPE = "NO_OF_DAYS"
    val INTERVENTION = "INTERVENTION"
    val DEVICES = "Devices"
    val GROUP = "GROUP"

    /**
     * This differs from FORM_RESULT, 2002, so the two codes can be told apart.
     */
    val CONTACT_PERMS_REQUEST_TYPE = 2001
    val ROOM_ID_KEY = "VIDEO_CALL_SESSION_ID"
    val PARTICIPANTS_LIST_KEY = "PARTICIPANTS"
    }
}
