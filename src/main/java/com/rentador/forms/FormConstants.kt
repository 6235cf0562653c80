/*
 * Holds the shared string keys used to pass form data such as session, blueprint, care plan,
 * patient, caretaker and editability values.
 */
package com.rentador.forms

/**
 * The keys sit in the companion object, so they are read without an instance, for example
 * FormConstants.PATIENTID.
 */
class FormConstants {
    companion object {
        val AUTHTOKEN = "sessionId"
        val FORMBLUEPRINTID = "formblueprintid"
        val ASSIGNMENT = "assignment"
        val CAREPLANID = "careplanId"
        val EVALUATIONFORM = "evaluation_form"
        val ISCARETAKER = "isCaretaer"
        val FORMBLUEPRINT = "formBlueprint"
        val PATIENTID = "patientId"
        val CARETAKERID = "caretakerId"
        val IS_EDITABLE_KEY = "isEditableKey"
        val FORMID = "formId"
    }


}
