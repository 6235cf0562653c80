/*
 * Turns form fields, or their JSON, into Android views by looking up each field's type in a map of
 * per-type generators. The JSON overload parses the list with Gson, registering a template
 * deserializer, and then passes it to the list overload.
 */
package com.rentador.forms.fields

import android.content.Context
import android.view.View
import com.rentador.forms.fields.image_check_box.ImageCheckBoxViewGenerator
import com.rentador.forms.fields.image_radio_button.ImageRadioButtonViewGenerator
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

class FieldGroupViewGenerator(var context: Context) {

    var fieldViewMap: HashMap<String, FieldViewGenerator> = HashMap()

    init {
        // Keys must match the field type exactly, because the lookup is case-sensitive.
        fieldViewMap["IMAGECHECKBOX"] = ImageCheckBoxViewGenerator(context)
        fieldViewMap["IMAGERADIO"] = ImageRadioButtonViewGenerator(context)
        fieldViewMap["RADIO"] = RadioButtonGenerator(context)
    }

    fun generate(fields : List<client.forms.models.Field>) : List<View> {
       // Fields with an unmapped type are dropped; for example, three fields where one type is
       // unknown give two views.
       return fields.mapNotNull{ f ->
            fieldViewMap[f.type]?.generate(f)
       }
    }

    fun generate(templateJson : String) : List<View> {
        val gson = GsonBuilder().registerTypeAdapter(
                client.forms.models.Template::class.java,
                client.forms.models.TemplateGsonDeserializer()
        ).create()
        val fields : List<client.forms.models.Field> = gson.fromJson(templateJson, object : TypeToken<List<client.forms.models.Field>>() {}.type)
        return generate(fields)
    }
}
