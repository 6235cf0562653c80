/*
 * Serializable template that holds a text field's single answer string, which cannot be
 * reassigned.
 */
package com.rentador.forms.vo

import com.rentador.forms.fields.Template

import java.io.Serializable

class EditTextTemplate(val answer: String) : Template(), Serializable {
}
