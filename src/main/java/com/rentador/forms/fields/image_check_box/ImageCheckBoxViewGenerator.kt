/*
 * Builds an ImageCheckBoxGroupView for a form Field and initializes it with the field's template
 * string and title. A Field missing either one throws NullPointerException before any view is
 * returned.
 */
package com.rentador.forms.fields.image_check_box

import android.content.Context
import android.view.View

import client.forms.models.Field

import com.rentador.forms.fields.FieldViewGenerator

class ImageCheckBoxViewGenerator(var context: Context) : FieldViewGenerator {
    override fun generate(field: Field): View {
        val imageCheckBoxGroupView = ImageCheckBoxGroupView(context)

        imageCheckBoxGroupView.initialize(field.template?.templateString ?: throw NullPointerException(),
                field.title ?: throw NullPointerException())
        return imageCheckBoxGroupView

    }

}
