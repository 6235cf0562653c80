/*
 * Serializable template that holds a radio field's selected label and its available options.
 */
package com.rentador.forms.vo

import com.rentador.forms.fields.Template

import java.io.Serializable

class RadioButtonTemplate(var answer: String, var options: MutableList<String>) : Template(), Serializable {
}
