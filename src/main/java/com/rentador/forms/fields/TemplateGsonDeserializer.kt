/*
 * Gson deserializer that leaves a template unparsed. It wraps the element's JSON text in a model
 * Template, and a null element yields the text "null".
 */
package com.rentador.forms.fields

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class TemplateGsonDeserializer : JsonDeserializer<client.forms.models.Template> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): client.forms.models.Template {
        return client.forms.models.Template(json.toString())
    }
}
