/*
 * Validates a numeric vital field as the user types: after each edit it clears any old error,
 * parses the text as a Double, and sets an error on the layout when the value is below the field's
 * minimum or above its maximum.
 */
package com.rentador.android.vitals

import android.support.design.widget.TextInputLayout
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.LinearLayout

class VitalInputActivitySetupVitalFieldsInlinedForEachLambda1(
    private val textInputLayout: TextInputLayout,
    private val field: Field,
    private val activity: VitalInputActivity,
    private val container: ViewGroup,
    private val vitalInputContainer: LinearLayout
) :
    TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // Clearing first means a value brought back into range shows no error.
        textInputLayout.error = null
        textInputLayout.isErrorEnabled = false
        s?.let {
            val vitalValidation = field.vitalValidations

            vitalValidation?.let { validation ->
                val length = it.toString().length
                try {
                    // Empty text is skipped, so clearing the field never shows an error.
                    if (length > 0) {
                        // Example: with minValue 35 and input 30, the error reads the label, the
                        // below-minimum text, then 35.
                        if (it.toString().toDouble() < validation.minValue) {
                            textInputLayout.error =
                                field.label + " " + activity.getString(R.string.value_less_than) + " " + validation.minValue
                        } else if (it.toString().toDouble() > validation.maxValue) {
                            textInputLayout.error =
                                field.label + " " + activity.getString(R.string.val_cant_greater_than) + " " + validation.maxValue
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }
}
