/*
 * Holds the parsed image options, an empty list by default.
 */
package com.rentador.forms.fields.image_check_box

import com.rentador.forms.fields.ImageFieldProperty

class ImageCheckBoxTemplate {
    var imageFieldProperties: List<ImageFieldProperty> = arrayListOf()
}
