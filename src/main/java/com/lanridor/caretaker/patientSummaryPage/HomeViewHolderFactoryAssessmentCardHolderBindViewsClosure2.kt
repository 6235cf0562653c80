/*
 * Click handler that opens the forms screen for a patient, passing the patient id and the current
 * session's caretaker id and name.
 */
package com.lanridor.caretaker.patientSummaryPage

import android.content.Context
import android.content.Intent
import android.rentador.com.database.session.SessionDatabase
import android.view.View

import com.rentador.forms.FormConstants
import com.rentador.forms.activities.UserFormsActivity

class HomeViewHolderFactoryAssessmentCardHolderBindViewsClosure2(private val context: Context, private val patientId: String) : View.OnClickListener {
    override fun onClick(view: View) {
        // The session's user details are asserted non-null, so a click with no user details in the
        // current session throws.
        val caretakerUser = SessionDatabase.getInstance(context).sessionDao().getCurrentSession().userDetails!!
        // The first and last names are joined with a single space.
        val caretakerName = caretakerUser.firstName + " " + caretakerUser.lastName
        val intent = Intent(view.context, UserFormsActivity::class.java)
        intent.putExtra(FormConstants.PATIENTID, patientId)
        intent.putExtra(FormConstants.CARETAKERID, caretakerUser.id)
        intent.putExtra("caretakerName", caretakerName)
        view.context.startActivity(intent)
    }
}
