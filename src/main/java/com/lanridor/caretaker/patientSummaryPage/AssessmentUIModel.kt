/*
 * An assessment card's optional fields, tagged with the assessment view type.
 */
package com.lanridor.caretaker.patientSummaryPage

import com.lanridor.caretaker.Constants

data class AssessmentUIModel(val name: String? = null, val assignedOn: String? = null,val id : String? = null)
    : HomeUIModel(Constants.TYPE_ASSESSMENT)
