/*
 * Builds a RadioButtonGroupView for a radio field from the field's raw template JSON and its
 * title.
 */
package com.rentador.forms.fields

import android.content.Context
import android.view.View

class RadioButtonGenerator(var context: Context) : FieldViewGenerator {
    override fun generate(field: client.forms.models.Field): View {
        return RadioButtonGroupView(
                context
        ).apply {
            // Both the template string and the title must be non-null, or the !! assertions throw.
            initialize(
                    field.template?.templateString!!,
                    field.title!!
            )
        }
    }
}
