/*
 * Creates the image radio group view for a form field and passes it the field's template string
 * and title. If either is null, the !! throws.
 */
package com.rentador.forms.fields.image_radio_button

import android.content.Context
import android.view.View
import client.forms.models.Field
import com.rentador.forms.fields.FieldViewGenerator

class ImageRadioButtonViewGenerator(var context: Context) : FieldViewGenerator {

    override fun generate(field: Field): View {
        val imageRadioButtonGroupView = ImageRadioButtonGroupView(context)
        imageRadioButtonGroupView.initialize(field.template?.nullSafe { it.templateString }!!, field.title!!)
        return imageRadioButtonGroupView
    }
}
