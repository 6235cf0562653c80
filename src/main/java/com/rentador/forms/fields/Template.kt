/*
 * Open base that keeps a template's content as a raw string.
 */
package com.rentador.forms.fields

open class Template {
    var templateString : String? = null
}
