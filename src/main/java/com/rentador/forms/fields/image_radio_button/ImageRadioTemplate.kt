/*
 * Holds the image options that Gson parses from template JSON.
 */
package com.rentador.forms.fields.image_radio_button

import com.rentador.forms.fields.ImageFieldProperty
import java.util.ArrayList

class ImageRadioTemplate {
    var imageFieldProperties: List<ImageFieldProperty> = ArrayList()
}
