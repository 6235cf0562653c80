/*
 * Serializable template that holds a checkbox field's chosen labels and its available options.
 */
package com.rentador.forms.vo

import com.rentador.forms.fields.Template

import java.io.Serializable

class CheckBoxTemplate(var answer: MutableList<String>, var options: MutableList<String>) : Template(), Serializable {
}
