/*
 * Holds an image option's label, image URL and checked state, all nullable.
 */
package com.rentador.forms.fields

data class ImageFieldProperty (
        var label : String?,
        var url : String?,
        var isChecked : Boolean?
)
