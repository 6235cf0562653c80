/*
 * Builds one view from one form field model.
 */
package com.rentador.forms.fields

import android.view.View

interface FieldViewGenerator {
    fun generate(field : client.forms.models.Field) : View
}
