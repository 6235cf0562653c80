/*
 * Fills an AlertDialog builder with a yes/no prompt about editing a form; the instance is used as
 * a function of that builder. Yes starts ActionItemFormActivity for a result, with the form,
 * patient, caretaker, token and editable flag as extras, and No dismisses the dialog and tells the
 * model's listener.
 */
package com.lanridor.caretaker.actionGroup.viewModel

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import com.rentador.forms.FormConstants
import com.rentador.forms.intervention_form.ActionItemFormActivity
import com.lanridor.caretaker.R
import com.lanridor.caretaker.utils.DialogHelper

class ActionGroupViewModelDisplayEditFormPromptClosure(
    private val model: ActionGroupViewModel,
    private val formId: String,
    private val patientId: String,
    private val caretakerId: String,
    private val token: String,
    private val isEditable: Boolean
) : (AlertDialog.Builder) -> Unit {
    override fun invoke(builder: AlertDialog.Builder) {
        builder.setMessage(builder.context.getString(R.string.do_you_edit_form))
        // The yes handler casts model.context to Activity so it can start the form for a result,
        // so the model's context must be an Activity or the cast throws.
        with(DialogHelper) { builder.positiveButton(
            builder.context.getString(R.string.yes)) { which, dialogInterface ->
            val intent = Intent(builder.context, ActionItemFormActivity::class.java)
            intent.putExtra(FormConstants.FORMID, formId)
            intent.putExtra(FormConstants.PATIENTID, patientId)
            intent.putExtra(FormConstants.CARETAKERID, caretakerId)
            intent.putExtra(FormConstants.AUTHTOKEN, token)
            intent.putExtra(FormConstants.IS_EDITABLE_KEY, isEditable)
            // Request code for the action item form edit result
            (model.context as Activity).startActivityForResult(intent, 3344)
        } }

        with(DialogHelper) { builder.negativeButton(
            builder.context.getString(R.string.no)) { which, dialogInterface ->
            dialogInterface.dismiss()
            // Nothing is reported when no listener is set.
            model.editFormDialogListener?.onNegativeClicked()
        } }
    }
}
